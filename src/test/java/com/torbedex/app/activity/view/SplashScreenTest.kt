/*
 * Follows a cold start end to end: the launcher activity from the manifest, the config fetched
 * from the server set up by StandIn.server(), the one-second wait, and the IndexActivity that
 * loads the site with the saved channel. The static state it depends on, PWA_URL and the channel
 * preferences, is set first so that a change can be seen. The preferences are cleared in finally.
 */
package com.torbedex.app.activity.view

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import com.facebook.FacebookSdk
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.th1games.oze.R
import com.torbedex.app.helper.SharedHelper
import com.torbedex.app.http.ApiConfig
import com.zing.zalo.zalosdk.oauth.ZaloSDK
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.StandIn
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashScreenTest {

    /** The app's start: launcher splash → config from the server → after 1 s IndexActivity with the site loaded. */
    @Test
    fun launcherSplashOpensMainScreenWithSiteUrl() {
        StandIn.server()
        val app = RuntimeEnvironment.getApplication()
        SharedHelper.saveChannel("fb", "sub1") // as a Branch link with both values does
        // This value can't be the configured site, so the later assertion proves that the config
        // replaced it.
        ApiConfig.PWA_URL = "(before the config)"
        try {
            // The launch intent finds the activity through the manifest's launcher entry instead
            // of naming SplashScreen; the cast then checks that the entry really is SplashScreen.
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            @Suppress("UNCHECKED_CAST")
            val splash = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch)
                .setup().get() as SplashScreen
            assertEquals("V 1.0.0", splash.findViewById<TextView>(R.id.tvVersion).text.toString())
            val looper = shadowOf(Looper.getMainLooper())
            // Polls for up to 10 s: idling the main looper runs posted callbacks, and the sleep
            // gives the network thread time to answer.
            val deadline = System.currentTimeMillis() + 10_000
            while (splash.viewModel.configData.value == null && System.currentTimeMillis() < deadline) {
                looper.idle(); Thread.sleep(20)
            }
            val site = app.getString(R.string.setting_site_url)
            assertEquals(site, ApiConfig.PWA_URL)
            // Once the config has arrived, both SDKs are expected to hold these IDs.
            assertEquals(200000000000002L, ZaloSDK.Instance.appID)
            assertEquals("100000000000001", FacebookSdk.getApplicationId())
            // The config has arrived, yet no activity has started; the splash still waits its full
            // second.
            assertNull(shadowOf(splash).nextStartedActivity)

            // idleFor moves the looper's clock on by 1 s, which releases the delayed start of
            // IndexActivity and the finish of the splash.
            looper.idleFor(Duration.ofSeconds(1))
            val next = shadowOf(splash).nextStartedActivity
            assertEquals(IndexActivity::class.java.name, next.component!!.className)
            assertTrue(splash.isFinishing)

            val index = Robolectric.buildActivity(IndexActivity::class.java, next).setup().get()
            looper.idle()
            val fragment = index.supportFragmentManager.findFragmentByTag("PwaFragment") as PwaFragment
            val webView = fragment.agentWeb!!.webCreator.webView
            assertTrue(webView is BridgeWebView)
            assertNotNull(webView.parent)
            // Both saved values follow the site root as the channel and subchannel query
            // parameters.
            assertEquals("$site/?channel=fb&subchannel=sub1", shadowOf(webView).lastLoadedUrl)
        } finally {
            // The keys are the package name followed by CHANNEL and SUBCHANNEL; saving null clears
            // them for later tests.
            SharedHelper.savePreference("com.th1games.ozeCHANNEL", null)
            SharedHelper.savePreference("com.th1games.ozeSUBCHANNEL", null)
        }
    }
}
