/*
 * Drives the main screen's PwaFragment through the MainScreen helper under Robolectric and checks
 * what both the page and the app see. The first test fixes a default user agent, then checks the
 * rewritten agent string, the mixed-content mode, and how the loading, error and overlay views
 * follow the page's progress and navigations. The second test sends bridge messages by name and
 * checks the answers, the saved account, the requested orientation and which cached files a cache
 * clear removes. After each step that posts work, idle() runs it so that the assertions see its
 * result.
 */
package com.torbedex.app.activity.view

import android.content.pm.ActivityInfo
import android.view.View
import android.webkit.WebSettings
import com.google.gson.Gson
import com.jaltavia.library.common.utils.FileUtil
import com.torbedex.app.helper.SharedHelper
import com.torbedex.app.model.Account
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.fakes.RoboWebSettings
import testsupport.MainScreen
import testsupport.MainScreen.Companion.request
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PwaFragmentTest {

    @Test
    fun loadingBoxOverlayAndUserAgent() {
        // Robolectric's WebSettings report this agent as the default; the override is static, so
        // the finally block resets it to keep other tests on the stock agent.
        RoboWebSettings.setDefaultUserAgentOverride("Mozilla/5.0 (Linux; Android 14; Pixel 7 Build/UP1A.231005.007; wv) " +
            "AppleWebKit/537.36 Chrome/120.0 Mobile Safari/537.36 UCBrowser/13.4")
        try {
            val s = MainScreen()
            val b = s.fragment.viewDataBinding
            // Compared with the agent set above, the expected one has lost the Build token and the
            // browser name before /13.4, and th1games_v1.0.0 is appended.
            assertEquals("Mozilla/5.0 (Linux; Android 14; Pixel 7  wv) AppleWebKit/537.36 Chrome/120.0 Mobile " +
                "Safari/537.36 /13.4 th1games_v1.0.0", s.webView.settings.userAgentString)
            assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, s.webView.settings.mixedContentMode)
            assertEquals(View.VISIBLE, b.loadingBox.visibility)
            assertEquals(View.GONE, b.errorBox.visibility)
            assertEquals(View.GONE, b.overlayImage.visibility)
            // At 80 the loading box stays; only at 100 does it hide, and the error box then shows
            // in its place.
            s.chromeClient.onProgressChanged(s.webView, 80); s.idle()
            assertEquals(View.VISIBLE, b.loadingBox.visibility)
            s.chromeClient.onProgressChanged(s.webView, 100); s.idle()
            assertEquals(View.GONE, b.loadingBox.visibility)
            assertEquals(View.VISIBLE, b.errorBox.visibility)

            // A link to an outside page shows the overlay; its click loads the site again.
            assertFalse(s.pageClient.shouldOverrideUrlLoading(s.webView, request("https://outside.example/news")))
            s.idle()
            assertEquals(View.VISIBLE, b.overlayImage.visibility)
            b.overlayImage.performClick(); s.idle()
            // The overlay click must load exactly siteUrl, not the outside link, which brings the
            // loading box back and hides the overlay.
            assertEquals(s.siteUrl, s.loadedUrl)
            assertEquals(View.VISIBLE, b.loadingBox.visibility)
            assertEquals(View.GONE, b.overlayImage.visibility)
        } finally {
            RoboWebSettings.setDefaultUserAgentOverride(null)
        }
    }

    @Test
    fun bridgeMessagesAnswerAndStoreAuthLockOrientationAndClearCache() {
        val s = MainScreen()
        // With no account saved yet, getAuth answers with the empty string.
        assertTrue(s.bridge("getAuth", ""))
        assertEquals("", s.bridgeAnswer())
        val json = """{"countryCode":"84","password":"","phone":"912345678","email":"a@b.c","provider":"phone","token":"t1"}"""
        s.bridge("saveAuth", json)
        assertEquals("phone", SharedHelper.getAccount()!!.provider)
        s.bridge("getAuth", "")
        // Comparing parsed Account objects rather than raw strings means the answer need not keep
        // this field order or spacing.
        assertEquals(Gson().fromJson(json, Account::class.java), Gson().fromJson(s.bridgeAnswer(), Account::class.java))
        s.bridge("resetAuth", "")
        assertNull(SharedHelper.getAccount())

        // A portrait value of 1 locks the activity to sensor portrait and 0 locks it to user
        // landscape.
        s.bridge("lockPortrait", """{"portrait":1}""")
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, s.activity.requestedOrientation)
        s.bridge("lockPortrait", """{"portrait":0}""")
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE, s.activity.requestedOrientation)

        // Only the games folder under the app directory is expected to go, while images survive;
        // until() waits for the deletion instead of asserting at once, so the clearing may finish
        // after the bridge call returns.
        val dir = File(FileUtil.getAppDir("OZE"))
        val game = File(dir, "games/p1/index.js").apply { parentFile!!.mkdirs(); writeText("x") }
        val image = File(dir, "images/logo.png").apply { parentFile!!.mkdirs(); writeText("x") }
        s.bridge("clearCache", "")
        s.until { !game.exists() }
        assertTrue(image.exists())
    }
}
