/*
 * Static helpers callable from Java: they set or clear the window's fullscreen flag, forward a
 * nullable string to EmptyUtil.getValue, and test a string for null or empty.
 */
package com.jaltavia.library.tool

import android.app.Activity
import android.view.WindowManager
import com.jaltavia.library.ext.EmptyUtil

object AppTool {

    @JvmStatic
    fun setFullScreen(activity: Activity, isFullScreen: Boolean) {
        if (isFullScreen) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    @JvmStatic
    fun getStringValue(value: String?): String {
        return EmptyUtil.getValue(value)
    }

    @JvmStatic
    fun isEmpty(value: String?): Boolean {
        return value.isNullOrEmpty()
    }
}
