/*
 * Page-load error dialog that shows the failing code passed to the constructor, formatted through
 * the error_code string. Its retry button dismisses the dialog and makes the host IndexActivity
 * reload its URL and re-add its web fragment. For codes 403 and 1020, the description changes to a
 * go-to-site text, and a second button opens the current URL in an external browser.
 */
package com.torbedex.app.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.torbedex.app.R
import com.torbedex.app.activity.view.IndexActivity
import com.torbedex.app.base.BasicDialogFragment
import com.torbedex.app.base.Size
import com.torbedex.app.common.extension.setDebouncedClickListener

/**
 * 消息弹窗
 */

class WebErrorDialog(private val code: String = "") : BasicDialogFragment() {

    override fun getDialogSize(): Size = Size.medium

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView(view)
    }

    override fun getLayoutId(): Int {
        return com.th1games.oze.R.layout.dialog_message
    }

    /**
     * 初始化控件
     */
    private fun setupView(view: View) {
        requireView().findViewById<View>(R.id.btnConfirm).setDebouncedClickListener {
            dismissDialog()
            getHostActivity<IndexActivity>()?.onPwaReady(true)
        }

        // 文案国际化
        val activity = getHostActivity<Activity>()
        requireView().findViewById<TextView>(R.id.tvTitle).text =
            activity?.getString(com.th1games.oze.R.string.web_error)
        requireView().findViewById<TextView>(R.id.tvMessage).text =
            activity?.getString(com.th1games.oze.R.string.web_error_describe)
        requireView().findViewById<Button>(R.id.btnConfirm).text =
            activity?.getString(com.th1games.oze.R.string.retry)
        // code defaults to the empty string, so a dialog built without arguments formats
        // error_code with empty text.
        requireView().findViewById<TextView>(R.id.tvExtend).text =
            activity?.getString(com.th1games.oze.R.string.error_code, code)
        requireView().findViewById<TextView>(R.id.tvExtend).visibility = View.VISIBLE

        // The message set above is overwritten only for these two codes. For example,
        // WebErrorDialog("404") keeps web_error_describe and gets no website button, while "403"
        // gets the go-site text and the button.
        if (code == "403" || code == "1020") {
            requireView().findViewById<TextView>(R.id.tvMessage).text =
                activity?.getString(com.th1games.oze.R.string.web_error_gosite_describe)
            // For every other code the website button keeps whatever visibility the layout gives
            // it and gets no click listener.
            requireView().findViewById<Button>(R.id.btnWebsite).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.btnWebsite).setDebouncedClickListener {
                getHostActivity<IndexActivity>()?.openInBrowser()
            }
        }

    }
}
