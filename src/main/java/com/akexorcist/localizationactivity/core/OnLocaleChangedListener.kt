package com.akexorcist.localizationactivity.core

/**
 * Interface definition for a callback to be invoked before and after locale changed
 * Activity must implement this interface to use with LocalizationActivityDelegate
 */
interface OnLocaleChangedListener {
    /**
     * Called from the delegate before the new locale is applied; BaseActivity leaves both hooks
     * empty.
     */
    fun onBeforeLocaleChanged()
    fun onAfterLocaleChanged()
}
