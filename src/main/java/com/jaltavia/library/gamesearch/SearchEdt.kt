/*
 * An input field that tells an optional listener about the back key while the keyboard is open,
 * before the keyboard handles that key.
 */
package com.jaltavia.library.gamesearch

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import com.google.android.material.textfield.TextInputEditText

class SearchEdt @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr:Int= android.R.attr.editTextStyle) : TextInputEditText(context,attrs,defStyleAttr) {

    interface EditTextImeBackListener {
        fun onImeBack()
    }
    private var mOnImeBack: EditTextImeBackListener? = null

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        // Only the key release triggers the listener, so one back press calls it once rather than
        // on both down and up.
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            if (mOnImeBack != null) {
                mOnImeBack!!.onImeBack()
            }
        }
        // Returns the normal pre-IME result, so the key still reaches the keyboard after the
        // listener runs.
        return super.onKeyPreIme(keyCode, event)
    }

    /**
     * Passing null removes the listener, and back presses then reach only the normal handling.
     */
    fun setOnEditTextImeBackListener(listener: EditTextImeBackListener?) {
        mOnImeBack = listener
    }
}
