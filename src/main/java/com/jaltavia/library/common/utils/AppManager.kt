/*
 * Keeps one process-wide stack of activities that callers add and remove themselves, so that
 * exitApp can finish all of them and then end the process.
 */
package com.jaltavia.library.common.utils

import android.app.Activity
import android.app.ActivityManager
import android.content.Context

import java.util.Stack

class AppManager {
    private val activityStack = Stack<Activity>()

    companion object {
        // The instance is created on first access, and the lazy delegate synchronizes that first
        // creation.
        val instance: AppManager by lazy { AppManager() }
    }

    private fun finishAllActivity() {
        for (activity in activityStack) {
            activity.finish()
        }
        activityStack.clear()
    }

    fun addActivity(activity: Activity) {
        activityStack.add(activity)
    }

    /**
     * Finishes and clears every tracked activity, asks the system to kill background processes for
     * this package, then exits with status 0, so no code after this call runs.
     */
    fun exitApp(context: Context) {
        finishAllActivity()
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        manager.killBackgroundProcesses(context.packageName)
        kotlin.system.exitProcess(0)
    }

    fun removeActivity(activity: Activity) {
        activityStack.remove(activity)
    }

}
