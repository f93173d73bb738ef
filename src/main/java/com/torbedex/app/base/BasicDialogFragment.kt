/*
 * Base for dialog fragments that inflate a subclass layout and size their window from a Size
 * preset. onCreate sets the no-title style, onCreateView inflates getLayoutId(), and onStart calls
 * applyWindowLayout. applyWindowLayout hides the system bars, makes the background transparent,
 * dims what lies behind the dialog and sets the window's width and height. A system UI visibility
 * listener registered in onActivityCreated hides the bars again whenever they change. showDialog
 * shows the fragment under TAG only when the application has no IndexActivity or that activity's
 * game has not started, and it makes the window non-focusable.
 */
package com.torbedex.app.base

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.RelativeLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.torbedex.app.activity.view.IndexActivity
import com.torbedex.app.common.extension.setDebouncedClickListener
import com.th1games.oze.R
import timber.log.Timber

abstract class BasicDialogFragment: DialogFragment() {

    /**
     * Simple name of the concrete subclass, used as the fragment tag in showDialog.
     */
    val TAG: String? = this::class.java.simpleName
    /**
     * Set in onAttach only when the host is an IndexActivity; otherwise it stays null.
     */
    var indexActivity: IndexActivity?=null
        private set
    private val dimAmount = 0.85f
    /**
     * Passed to setCancelable in applyWindowLayout. No shown code changes it, so back presses and
     * outside taps never cancel the dialog.
     */
    private var cancelable=false
    /**
     * Pixel sizes chosen in applyWindowLayout; Size.full stores -1 here.
     */
    private var dialogWidth=0
    private var dialogHeight=0
    abstract fun getLayoutId(): Int
    abstract fun getDialogSize(): Size
    /**
     * On API 30 and above, this only lets the decor draw behind the system bars. Older versions
     * use immersive-sticky flags, which hide the status and navigation bars and show them only
     * briefly after a swipe.
     */
    private fun hideSystemUi(dialog: Dialog) {
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.R) {
            val window = dialog.window
            window?.setDecorFitsSystemWindows(false)
        } else {
            val window = dialog.window
            val decorView = window?.decorView
            decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
    }
    /**
     * Dimension resource ids, resolved to pixels per preset with getDimensionPixelSize; fcMedium
     * uses the same resources as medium.
     */
    private val ssmallHeight =R.dimen.dp_145
    private val ssmallWidth =R.dimen.dp_250
    private val smallHeight =R.dimen.dp_270
    private val smallWidth =R.dimen.dp_350
    private val mediumHeight =R.dimen.dp_300
    private val mediumWidth = R.dimen.dp_400
    private val fcMediumHeight =R.dimen.dp_300
    private val fcMediumWidth = R.dimen.dp_400
    /**
     * Must run while the dialog exists, as it does from onStart.
     */
    fun applyWindowLayout() {
        val window = dialog!!.window
        val currentDialog = dialog

        if (currentDialog != null && window != null) {
            hideSystemUi(currentDialog)
            // 设置背景
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            val attributes = window.attributes
            // A value of 0.85 darkens what lies behind the dialog; it takes effect once the
            // attributes are written back below.
            attributes.dimAmount = dimAmount
            when (getDialogSize()) {
                Size.small -> {
                    dialogWidth = currentDialog.context.resources.getDimensionPixelSize(smallWidth)
                    dialogHeight = currentDialog.context.resources.getDimensionPixelSize(smallHeight)
                }

                Size.medium -> {
                    dialogWidth = currentDialog.context.resources.getDimensionPixelSize(mediumWidth)
                    dialogHeight = currentDialog.context.resources.getDimensionPixelSize(mediumHeight)

                }

                Size.large -> {
                    val displayMetrics =
                        currentDialog.context.resources.displayMetrics

                    val screenWidth = displayMetrics.widthPixels
                    val screenHeight = displayMetrics.heightPixels

                    // Large always takes a landscape shape. In portrait, 1080x2400 gives width
                    // 2112 (0.88 of 2400) and height 1080, and landscape 2400x1080 gives the same
                    // result.
                    if (screenWidth < screenHeight) {
                        dialogWidth = (screenHeight * 0.88).toInt()
                        dialogHeight = screenWidth
                    } else {
                        dialogWidth = (screenWidth * 0.88).toInt()
                        dialogHeight = screenHeight
                    }
                }

                Size.full -> {
                    // -1 equals MATCH_PARENT, so the window fills the screen.
                    dialogWidth = -1
                    dialogHeight = -1
                }
                Size.ssmall->{
                    dialogWidth = currentDialog.context.resources.getDimensionPixelSize(ssmallWidth)
                    dialogHeight = currentDialog.context.resources.getDimensionPixelSize(ssmallHeight)
                }
                Size.fcMedium->{
                    dialogWidth = currentDialog.context.resources.getDimensionPixelSize(fcMediumWidth)
                    dialogHeight = currentDialog.context.resources.getDimensionPixelSize(fcMediumHeight)
                }
                // none keeps the window's own size; setLayout is skipped below.
                Size.none -> {}
                else -> {println("")}
            }

            // Reassigning the attributes makes the window apply the changed dim amount.
            window.attributes = attributes
            if (getDialogSize() != Size.none) currentDialog.window!!.setLayout(dialogWidth, dialogHeight)
        }

        setCancelable(cancelable)
    }

    fun dismissDialog() {
        dismissAllowingStateLoss()
    }

    /**
     * When an IndexActivity exists and its game has started, nothing is shown. Any exception from
     * show is logged at debug level and swallowed.
     */
    open fun showDialog(fragmentManager: FragmentManager) {
        val activity = BaseApplication.instance.indexActivity

        if (activity != null && !activity.isGameStarted()) {
            try {
                super.show(fragmentManager, TAG)
                // FLAG_NOT_FOCUSABLE keeps the dialog window from taking input focus away from the
                // activity.
                dialog?.window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)

            } catch (e: Exception) {
                Timber.tag("Base").d("💔show ${e.message}")
            }
        }

        if (activity==null) {
            try {
                super.show(fragmentManager, TAG)
                dialog?.window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)

            } catch (e: Exception) {
                Timber.tag("Base").d("💔show ${e.message}")
            }
        }

    }


    /**
     * Ignores the visibility value and reapplies hideSystemUi on every change in system bar
     * visibility.
     */
    private fun onSystemUiVisibilityChanged(visibility: Int) {
        dialog?.let { hideSystemUi(it) }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Registered once the dialog exists, so the bars are hidden again each time they reappear.
        dialog?.window?.decorView?.setOnSystemUiVisibilityChangeListener(onSystemUiVisibilityChanged())
    }
    private fun onSystemUiVisibilityChanged() = View.OnSystemUiVisibilityChangeListener { visibility ->
        onSystemUiVisibilityChanged(visibility)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is IndexActivity) {
            indexActivity = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must be called before the dialog is built, which is why it runs in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.BaseAlertDialog)
    }


    /**
     * Inflating without a parent means the root view's layout_ attributes are ignored. An
     * inflation error returns null, leaving the dialog with no content view.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = try {
        inflater.inflate(getLayoutId(), null)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the size and bar hiding are restored each time the fragment
        // comes back to the foreground.
        applyWindowLayout()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewReady(view)
    }

    private fun onViewReady(view: View) {}

    /**
     * Returns null when the host activity is absent or is not a T.
     */
    inline fun <reified T> getHostActivity(): T? = activity as? T

    /**
     * Adding the button without params lets the parent generate its default params. So only a
     * RelativeLayout parent gives the button its top-right position, 50dp size and debounced
     * dismiss click; other parents get a plain button with no listener.
     */
    open fun addCloseButton(parentLayout: ViewGroup) {
        val closeBtn = Button(getContext())
        closeBtn.setBackgroundResource(R.drawable.pop_btn_close_normal)
        parentLayout.addView(closeBtn)
        val layoutParams = closeBtn.layoutParams
        if (layoutParams is RelativeLayout.LayoutParams) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 10)
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 10)
            layoutParams.height = closeBtn.context.resources.getDimensionPixelSize(R.dimen.dp_50)
            layoutParams.width = closeBtn.context.resources.getDimensionPixelSize(R.dimen.dp_50)
            closeBtn.layoutParams = layoutParams

            closeBtn.setDebouncedClickListener {
                this.dismiss()
            }

        }
    }

}
