/*
 * Shows one ErrorBean in the shared message layout: a fixed notice title, the error text chosen by
 * language when translations exist, and the error code in the extra line when there is one. The
 * confirm button only dismisses the dialog, and addCloseButton is also called on the root
 * container.
 */
package com.torbedex.app.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jaltavia.library.common.utils.LocaleUtil
import com.jaltavia.library.model.ErrorBean
import com.torbedex.app.R
import com.torbedex.app.base.BasicDialogFragment
import com.torbedex.app.base.Size
import com.torbedex.app.common.extension.setDebouncedClickListener
import timber.log.Timber

/**
 * 消息弹窗
 */

class MessageDialog(val error: ErrorBean? = null) : BasicDialogFragment() {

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
        addCloseButton(requireView().findViewById<ViewGroup>(R.id.rl_dialog))
        requireView().findViewById<View>(R.id.btnConfirm).setDebouncedClickListener {
            dismissDialog()
        }

        Timber.tag("ERROR").d("❌ error ${error?.code} message:${error?.message}  i18:${error?.i18n?.enUS}")

        // 文案国际化
        val activity = getHostActivity<Activity>()
        requireView().findViewById<TextView>(R.id.tvTitle).text =
            activity?.getString(com.th1games.oze.R.string.message_notice)
        // When i18n is present, the text for the app's current language replaces the plain
        // message. With a null error this branch sets the message to null, so the field shows
        // empty.
        if (error?.i18n != null) {
            requireView().findViewById<TextView>(R.id.tvMessage).text =
                error.getI18nMessage(LocaleUtil.getAppLanguage())
        } else {
            requireView().findViewById<TextView>(R.id.tvMessage).text = error?.message
        }
        //status码
        error?.code?.let { code ->
            requireView().findViewById<TextView>(R.id.tvExtend).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvExtend).text = code
        }
    }
}
