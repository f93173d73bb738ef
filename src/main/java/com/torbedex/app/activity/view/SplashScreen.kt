/*
 * Shows the launch screen while the app configuration loads, then moves on to IndexActivity.
 * initView starts the open_app trace and asks the view model for the config, and initPage observes
 * configData. onConfigLoaded applies API URLs and SDK ids, runs the update check and, if no update
 * is needed, opens the main screen after a second. Separately, onStart opens a Branch session on
 * every start, and its listener stores the link's channel and subchannel.
 */
package com.torbedex.app.activity.view

import android.content.Intent
import android.os.Handler
import android.widget.TextView
import com.facebook.FacebookSdk
import com.jaltavia.library.model.ConfigBean
import com.torbedex.app.activity.viewmodel.IndexViewModel
import com.torbedex.app.base.BaseLifeCycleActivity
import com.torbedex.app.common.extension.updateApiConfigFromUrls
import com.torbedex.app.common.utils.UpdateApp
import com.torbedex.app.databinding.ActivityIndexBinding
import com.torbedex.app.helper.SharedHelper
import com.torbedex.app.tool.AppTool
import com.torbedex.app.utils.DataReportUtils
import com.torbedex.app.utils.PerformanceType
import com.th1games.oze.R
import com.zing.zalo.zalosdk.oauth.ZaloSDK
import io.branch.referral.Branch
import io.branch.referral.BranchError
import org.json.JSONObject

/**
 * Splash Screen
 */
class SplashScreen : BaseLifeCycleActivity<IndexViewModel, ActivityIndexBinding>() {

    override fun getLayoutId() = R.layout.activity_splash_screen

    private val linkListener = object : Branch.BranchReferralInitListener {
        override fun onInitFinished(linkProperties: JSONObject?, error: BranchError?) {
            run {
                timber.log.Timber.tag("BranchSDK").d("\uD83E\uDDE1 linkProperties -> $linkProperties")
                timber.log.Timber.tag("BranchSDK").d("\uD83E\uDDE1 error -> $error")
                // Save the link's channel and subchannel when both are present
                linkProperties?.apply {
                    // Prefers the "~channel" key and falls back to "channel"; optString yields ""
                    // for missing keys, so with only {"~channel":"ads"} the subchannel is empty
                    // and nothing is saved.
                    val channel = if (this.has("~channel")) {
                        getString("~channel")
                    } else {
                        optString("channel")
                    }
                    val subchannel = optString("subchannel")
                    timber.log.Timber.tag("BranchSDK").d("\uD83E\uDDE1channel -> $channel subchannel -> $subchannel")
                    if (channel.isNotEmpty() && subchannel.isNotEmpty())
                        SharedHelper.saveChannel(channel, subchannel)
                }
            }
        }
    }

    override fun initView() {
        super.initView()
        DataReportUtils.startTrace(PerformanceType.open_app)
        viewModel.fetchConfig()
        showSuccess()
        val tvVersion: TextView = findViewById(R.id.tvVersion)
        tvVersion.text = "V ${AppTool.getVersionName()}"
    }

    override fun initPage() {
        viewModel.configData.observe(this) {
            run {
                onConfigLoaded(it)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        val branch = Branch.sessionBuilder(this)
        branch.withCallback(linkListener)
        branch.withData(intent?.data)
        // Runs on every start with the launching intent's data, so a link that opened the app
        // reaches Branch.
        branch.init()
    }

    private fun onConfigLoaded(config: ConfigBean?) {
        // A null config does nothing, leaving the splash screen showing.
        config?.let {
            it.updateApiConfigFromUrls()
            it.zaloAppId?.let { appId ->
                ZaloSDK.Instance.setApplicationID(
                        appId.toLong()
                )
            }

            // The app id is set before sdkInitialize so initialization uses it.
            it.facebookAppId?.let { appId ->
                FacebookSdk.setApplicationId(appId)
                FacebookSdk.sdkInitialize(this)
            }
            val needToUpdate = UpdateApp.checkAndUpdate(this, it)
            // When UpdateApp reports that an update is needed, the main screen is not opened here.
            // Otherwise the jump waits 1000 ms, and the isDestroyed check stops it if the splash
            // closed during the wait.
            if (!needToUpdate) {
                Handler().postDelayed({
                    if (!isDestroyed) openMainScreen()
                }, 1000)
            }
        }


    }

    private fun openMainScreen() {
        startActivity(Intent(this, IndexActivity::class.java))
        // Finishing removes the splash from the back stack, so Back does not return to it.
        finish()
    }

}
