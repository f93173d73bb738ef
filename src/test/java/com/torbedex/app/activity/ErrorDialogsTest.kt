/*
 * Checks the dialogs that the main screen and the splash screen show for web and API errors, found
 * by fragment tag, and what their buttons do. MainScreen supplies the activity, its WebViewClient
 * and the site URL. Errors are fed straight into that client or into onWebError, and idle() runs
 * the posted fragment work before each assert. The last test also records analytics through the
 * RecordedEvents shadow, so expectError can match the load_error event to the dialog's code.
 */
package com.torbedex.app.activity

import android.content.Intent
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceResponse
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.jaltavia.library.model.ErrorBean
import com.jaltavia.library.model.I18n
import com.jaltavia.library.model.LoginResultBean
import com.th1games.oze.R
import com.torbedex.app.activity.view.SplashScreen
import com.torbedex.app.http.ApiConfig
import com.torbedex.app.utils.ShareAndAnalyticsTest.RecordedEvents
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.MainScreen
import testsupport.MainScreen.Companion.request
import testsupport.StandIn
import testsupport.awaitMain
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ErrorDialogsTest {

    private fun MainScreen.dialog(tag: String) = activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?
    private fun DialogFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()
    private fun DialogFragment.click(id: Int) = requireView().findViewById<View>(id).performClick()
    /**
     * Code -2 is WebViewClient.ERROR_HOST_LOOKUP, a failed name lookup.
     */
    private fun lookupError() = object : WebResourceError() {
        override fun getErrorCode() = -2
        override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
    }

    @Test
    fun hostLookupFailureOnSiteShowsNetErrorAndRetryReloadsSite() {
        val s = MainScreen()
        // An error on a resource under BASE_URL, such as an image, shows no dialog; only an error
        // on the site's own URL does.
        s.pageClient.onReceivedError(s.webView, request("${ApiConfig.BASE_URL}/img/a.png"), lookupError())
        s.idle()
        assertNull(s.dialog("NetErrorDialog"))

        s.pageClient.onReceivedError(s.webView, request(s.siteUrl), lookupError())
        s.idle()
        val dialog = s.dialog("NetErrorDialog")!!
        assertEquals("Network error", dialog.text(R.id.tvTitle))
        // The dialog shows code 999, not the -2 that was received.
        assertEquals("Error code: 999", dialog.text(R.id.tvExtend))
        // While the dialog shows, the page fragment is removed; confirming adds it back and
        // reloads the site.
        assertFalse(s.activity.mPwaFragment.isAdded)
        dialog.click(R.id.btnConfirm)
        s.idle()
        assertNull(s.dialog("NetErrorDialog"))
        assertTrue(s.activity.mPwaFragment.isAdded)
        assertEquals(s.siteUrl, s.loadedUrl)
        assertTrue(s.bridge("getAuth", "")) // the new BridgeWebView answers page messages
        assertEquals("", s.bridgeAnswer())
    }

    @Test
    fun httpErrorOnSiteShowsWebErrorWithCodeAndSiteButtonFor403() {
        val s = MainScreen()
        // One MainScreen takes both codes in turn: 404 is confirmed, which restores the page,
        // before 403 raises a fresh dialog.
        for (code in listOf(404, 403)) {
            s.pageClient.onReceivedHttpError(s.webView, request(s.siteUrl),
                WebResourceResponse("text/html", "utf-8", code, "Error", emptyMap(), null))
            s.idle()
            val dialog = s.dialog("WebErrorDialog")!!
            assertEquals("Error code: $code", dialog.text(R.id.tvExtend))
            // The website button is hidden for 404 and shown for 403, where it opens the site in a
            // browser through ACTION_VIEW.
            val site = dialog.requireView().findViewById<View>(R.id.btnWebsite)
            if (code == 404) {
                assertEquals(View.GONE, site.visibility)
                dialog.click(R.id.btnConfirm)
                s.idle()
                assertTrue(s.activity.mPwaFragment.isAdded)
            } else {
                site.performClick()
                val browser = shadowOf(s.activity).nextStartedActivity
                assertEquals(Intent.ACTION_VIEW to s.siteUrl, browser.action to browser.dataString)
            }
        }
    }

    @Test
    fun noWebViewAndApiErrorsShowMessageDialog() {
        val s = MainScreen()
        s.activity.onWebError(99)
        s.idle()
        val noWebView = s.dialog("MessageDialog")!!
        assertEquals("Failed to load WebView provider: No WebView installed", noWebView.text(R.id.tvMessage))
        // A missing WebView provider removes the page fragment as well.
        assertFalse(s.activity.mPwaFragment.isAdded)
        noWebView.dismiss()
        s.idle()

        val default = Locale.getDefault()
        Locale.setDefault(Locale("vi", "VN"))
        try {
            // With a vi_VN default Locale the dialog picks the third I18n text over the raw
            // message, and shows the code in the line below.
            val dialog = MessageDialog(ErrorBean("ERR_A201", I18n("Signed out", "ออกจากระบบ", "Đã đăng xuất"), "raw", null, null))
            dialog.showDialog(s.activity.supportFragmentManager)
            s.idle()
            assertEquals("Đã đăng xuất", dialog.text(R.id.tvMessage))
            assertEquals("ERR_A201", dialog.text(R.id.tvExtend))
        } finally {
            Locale.setDefault(default)
        }
    }

    /** The server refuses the app's config at the start, then a sign-in's app login: MessageDialog and load_error, each with its code. */
    @Test
    @Config(shadows = [RecordedEvents::class])
    fun refusedConfigAndLoginShowMessageDialogAndLogLoadError() {
        val server = StandIn.server()
        val app = RuntimeEnvironment.getApplication()
        RecordedEvents.events.clear()
        // The server does not know this app secret, so it refuses the splash screen's config
        // request; finally resets the secret with null for later tests.
        server.setAppSecret("not the app's")
        try {
            Robolectric.buildActivity(SplashScreen::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
                .get().expectError("ERR_A301", "Unknown app secret.")
        } finally {
            server.setAppSecret(null)
        }
        // A sign-in with an unknown provider fails the app login with its own code.
        MainScreen().activity.apply { onSignInSuccess(LoginResultBean("nope").apply { accessToken = "t1" }) }.expectError("ERR_A108", "Unknown login provider: nope")
    }

    private fun FragmentActivity.expectError(code: String, message: String) {
        // The dialog appears later, so the check waits until its tag exists.
        awaitMain { supportFragmentManager.findFragmentByTag("MessageDialog") != null }
        val dialog = supportFragmentManager.findFragmentByTag("MessageDialog") as DialogFragment
        assertEquals(message to code, dialog.text(R.id.tvMessage) to dialog.text(R.id.tvExtend))
        // The last recorded analytics event must be load_error, with the same code as its code
        // parameter.
        assertEquals("load_error" to code, RecordedEvents.events.last().let { it.first to it.second["code"] })
    }
}
