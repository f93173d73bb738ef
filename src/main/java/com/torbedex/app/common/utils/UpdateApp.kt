/*
 * Checks a ConfigBean for a newer Android version and, if one is found, drives UpdateAppUtils to
 * fetch the matching APK. checkAndUpdate calls isUpdateAvailable, which compares the config
 * version with the local version name through compareVersions. downloadVersionApk then builds the
 * APK URL, initializes the utility and applies the shared UI and update configs before calling
 * update(). Both configs are built once, when the object is first used, and they read strings from
 * BaseApplication.instance, so that instance must exist by then.
 */
package com.torbedex.app.common.utils

import android.content.Context
import android.graphics.Color
import com.jaltavia.library.model.ConfigBean
import com.torbedex.app.base.BaseApplication
import com.torbedex.app.http.ApiConfig
import com.torbedex.app.tool.AppTool
import com.th1games.oze.R
import java.util.regex.Pattern
import model.UiConfig
import model.UpdateConfig
import update.UpdateAppUtils

object UpdateApp {

    /**
     * Built once at object initialization and reused for every update call.
     */
    private val uiConfig: UiConfig = configUpdateAppPopupUi()
    private val updateConfig: UpdateConfig = configureDownloadStrategy()

    private fun configUpdateAppPopupUi(): UiConfig {
        return UiConfig().apply {
            uiType = "PLENTIFUL"
            updateLogoImgRes = R.drawable.login_img_logo_normal
            updateBtnBgRes = R.drawable.btn_img_confirm_normal
            updateBtnText = BaseApplication.instance.getString(R.string.xupdate_lab_update)
            titleTextColor = Color.BLACK
            titleTextSize = 18f
            contentTextColor = Color.parseColor("#FF505050")
            downloadingToastText = BaseApplication.instance.getString(R.string.download)
            downloadingBtnText = BaseApplication.instance.getString(R.string.download)
            downloadFailText = BaseApplication.instance.getString(R.string.download_faild)
        }
    }

    private fun configureDownloadStrategy(): UpdateConfig {
        return UpdateConfig().apply {
            // Both flags are passed unchanged with every download request.
            alwaysShowDownLoadDialog = true
            force = true
        }
    }

    /**
     * Checks if a newer version is available and initiates update
     */
    fun checkAndUpdate(context: Context, configBean: ConfigBean?): Boolean {
        // A null config or no newer version returns false; true means the download was requested.
        return configBean?.let {
            if (isUpdateAvailable(it)) {
                val versionData = it.version
                downloadVersionApk(
                    version = versionData?.android,
                    context = context
                )
                true
            } else false
        } ?: false
    }

    /**
     * Determines if an update is available by comparing versions
     */
    private fun isUpdateAvailable(configBean: ConfigBean): Boolean {
        // A config with no Android version counts as no update.
        val newVersion = configBean.version?.android ?: return false
        val localVersion = AppTool.getVersionName()
        return isNewerVersion(newVersion, localVersion)
    }

    /**
     * Compares version strings to determine if newVersion is newer than localVersion
     */
    private fun isNewerVersion(newVersion: String, localVersion: String): Boolean {
        val versionDifference = newVersion.compareVersions(localVersion)
        // Only a strictly greater version triggers an update; equal versions give 0.
        val isNewer = versionDifference > 0
        print("\uD83D\uDD3AlocalVersion::${localVersion} newVersion:: $newVersion diff: ${versionDifference} isNeedUpdateVersion: ${isNewer}")
        return isNewer
    }


    /**
     * Splits both strings on non-digits and compares the numeric parts by position; the first
     * nonzero result wins. For "1.2.10" against "1.2.9", 1=1, 2=2 and 10>9, giving 1. A part
     * missing from the other string counts as 0, so "1.2.1" against "1.2" gives 1. Parts that are
     * not numbers yield no result and are skipped. If every part ties, plain string comparison
     * decides, so "1.2" against "1.2.1" is negative.
     */
    fun String.compareVersions(version: String): Int {
        val otherVersionNumbers = version.split(Pattern.compile("[^0-9]"))
        return this.split(Pattern.compile("[^0-9]"))
            .mapIndexed { index, part -> part.toIntOrNull()?.compareTo(otherVersionNumbers.getOrNull(index).orEmpty().toIntOrNull() ?: 0) }
            .firstNotNullOfOrNull { if (it != 0) it else null }
            ?: this.compareTo(version)
    }

    /**
     * Launches the update utility
     */
    fun launchUpdateAppUtils(context: Context) {
        println("UpdateApp, Run as UpdateAppUtils 版本")
        // Must run before getInstance in downloadVersionApk.
        UpdateAppUtils.init(context)
    }

    /**
     * Configures the update utility with the APK of the specified version and starts it
     */
    fun downloadVersionApk(version: String?, context: Context?) {
        // A null or empty version, or a missing context, skips the update without any message.
        if (version.isNullOrEmpty() || context == null) return

        // Version "1.2.3" gives apkUrl + "OZE_v1.2.3_release.apk"; no separator is added after
        // apkUrl.
        val downloadUrl = "${ApiConfig.apkUrl}OZE_v${version}_release.apk"

        launchUpdateAppUtils(context)
        UpdateAppUtils.getInstance().apply {
            apkUrl(downloadUrl)
            // The title and content strings each format the version into their resource text.
            updateTitle(String.format(context.getString(R.string.xupdate_lab_update_title), version))
            updateContent(String.format(context.getString(R.string.xupdate_lab_ready_update), version))
            updateConfig(updateConfig)
            uiConfig(uiConfig)
            // Called last, after the URL and both configs are set.
            update()
        }
    }
}
