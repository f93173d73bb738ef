/*
 * Reports whether a package is on the device by asking the PackageManager for its ApplicationInfo;
 * the Facebook check is built on that general lookup.
 */
package com.torbedex.app.utils

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.text.TextUtils

object CheckAppExist {

    fun isAppInstalled(context: Context, packageName: String): Boolean {
        var appInfo: ApplicationInfo? = null
        var installed = false
        // An empty name skips the lookup and yields false, and a NameNotFoundException is logged
        // and also yields false.
        if (!TextUtils.isEmpty(packageName)) {
            try {
                appInfo = context.packageManager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES)
                timber.log.Timber.d(appInfo.toString())
                installed = true
            } catch (e: PackageManager.NameNotFoundException) {
                timber.log.Timber.d(e.toString())
            }

        }
        return installed
    }

    fun isFacebookInstalled(context: Context?): Boolean {
        // A null context gives true without any lookup.
        return context?.let { isAppInstalled(it, "com.facebook.katana") } ?: true
    }


}
