/*
 * Network-failure dialog in the shared message layout. IndexActivity shows it for host-lookup
 * errors. Every label comes from string resources, and the extra line always shows the fixed code
 * 999. The confirm button becomes a retry: it dismisses the dialog and asks the host IndexActivity
 * to reload its page URL and re-add its web fragment.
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

class NetErrorDialog : BasicDialogFragment() {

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
        // Dismissal comes first. The safe call then skips the reload when getHostActivity returns
        // no IndexActivity, so in that case the click only closes the dialog.
        requireView().findViewById<View>(R.id.btnConfirm).setDebouncedClickListener {
            dismissDialog()
            getHostActivity<IndexActivity>()?.onPwaReady(true)
        }

        // 文案国际化
        val activity = getHostActivity<Activity>()
        // All texts are read through the host activity. If getHostActivity returns null, each
        // field is set to null and shows empty.
        requireView().findViewById<TextView>(R.id.tvTitle).text =
            activity?.getString(com.th1games.oze.R.string.net_error)
        requireView().findViewById<TextView>(R.id.tvMessage).text =
            activity?.getString(com.th1games.oze.R.string.net_error_describe)
        requireView().findViewById<Button>(R.id.btnConfirm).text =
            activity?.getString(com.th1games.oze.R.string.retry)
        requireView().findViewById<TextView>(R.id.tvExtend).text =
            activity?.getString(com.th1games.oze.R.string.error_code, "999")
        requireView().findViewById<TextView>(R.id.tvExtend).visibility = View.VISIBLE
    }
}
