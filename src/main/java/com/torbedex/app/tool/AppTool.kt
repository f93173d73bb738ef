package com.torbedex.app.tool

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build

@SuppressLint("StaticFieldLeak")
object AppTool {
    private const val PLAY_STORE_PACKAGE = "com.android.vending"

    private lateinit var appContext: Context

    @JvmStatic
    fun init(context: Context) {
        appContext = context.applicationContext
    }

    fun getVersionName(): String {
        return appContext.packageManager.getPackageInfo(appContext.packageName, 0).versionName ?: ""
    }

    /**
     * The store build (installed by Google Play) keeps to scoped storage from Android 10 on; the
     * APK build asks for storage access instead.
     */
    fun isUseScopedStorage(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false
        }
        @Suppress("DEPRECATION")
        val installer = appContext.packageManager.getInstallerPackageName(appContext.packageName)
        return installer == PLAY_STORE_PACKAGE
    }
}
