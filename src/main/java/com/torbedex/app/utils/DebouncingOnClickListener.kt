/*
 * Wraps a click handler so that it runs on the first click and then ignores clicks until
 * delayMillis later, when a delayed post on the clicked view enables it again.
 */
package com.torbedex.app.utils

import android.view.View

//簡單的防連點
class DebouncingOnClickListener(private val delayMillis: Long, private val doClick: (View) -> Unit) : View.OnClickListener {
    private var enabled = true

    override fun onClick(v: View) {
        if (enabled) {
            enabled = false
            v.postEnable(delayMillis) {
                enabled = true
            }
            doClick(v)
        }
    }

    private fun View.postEnable(delayTimeMills: Long, action: () -> Unit): Boolean {
        return postDelayed({
            action()
        }, delayTimeMills)
    }
}
