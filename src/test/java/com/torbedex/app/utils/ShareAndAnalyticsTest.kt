/*
 * Robolectric tests of Facebook sharing from a page pop-up and of the events DataReportUtils sends
 * to Firebase Analytics. RecordedEvents replaces FirebaseAnalytics.logEvent and appends each event
 * to a static list. The @Before method clears that list, so each test can compare the exact events
 * in order. popup opens a child window through the chrome client and has its page client take over
 * a share URL. The activity then starts Facebook's dialog for a result, and that result decides
 * the logged event.
 */
package com.torbedex.app.utils

import android.Manifest
import android.app.Activity
import android.content.pm.PackageInfo
import android.net.http.SslCertificate
import android.net.http.SslError
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.webkit.SslErrorHandler
import android.webkit.WebView
import com.facebook.internal.NativeProtocol
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.perf.metrics.Trace
import com.jaltavia.library.model.ErrorBean
import com.torbedex.app.activity.view.SplashScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast
import testsupport.MainScreen
import testsupport.MainScreen.Companion.request
import java.util.Date

/**
 * Facebook share from a page pop-up, and what DataReportUtils reports. Firebase Analytics is real
 * but keeps its events to itself (and drops them offline), so logEvent is recorded on its way in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShareAndAnalyticsTest.RecordedEvents::class])
class ShareAndAnalyticsTest {

    @Implements(value = FirebaseAnalytics::class, isInAndroidSdk = false)
    class RecordedEvents {
        @Implementation
        fun logEvent(name: String, params: Bundle?) {
            // Each bundle key maps to getString, so non-string values record as null and a null
            // bundle records an empty map.
            events += name to (params?.keySet()?.associateWith { params.getString(it) } ?: emptyMap())
        }

        companion object {
            /**
             * Static and shared by every test in the run, which is why clear() runs before each
             * one.
             */
            val events = mutableListOf<Pair<String, Map<String, String?>>>()
        }
    }

    private val events get() = RecordedEvents.events

    @Before
    fun clear() = events.clear()

    /** Opens a pop-up from the page and navigates it to [url], as a share button does. */
    private fun MainScreen.popup(url: String) {
        // onCreateWindow is expected to put the new WebView into this transport, which travels as
        // the Message's obj and is read back below.
        val transport = webView.WebViewTransport()
        // The arguments say the window is not a dialog and comes from a user gesture.
        chromeClient.onCreateWindow(webView, false, true, Message.obtain(Handler(Looper.getMainLooper())).apply { obj = transport })
        val top: WebView = transport.webView
        // True means the pop-up handled the share URL itself rather than loading it, and idle then
        // runs the work it posted.
        assertTrue(shadowOf(top).webViewClient.shouldOverrideUrlLoading(top, request(url)))
        idle()
    }

    private val shareUrl = "https://m.facebook.com/dialog/share?app_id=555000&href=https%3A%2F%2Foze.example%2Fpromo&hashtag=%23oze"

    @Test
    fun shareDialogGetsTheLinkHashtagAndAppIdAndItsOutcomeIsLogged() {
        val s = MainScreen()
        shadowOf(s.activity.application).grantPermissions(Manifest.permission.INTERNET) // granted at install on a device
        // With the Facebook app installed, the share starts an activity, while
        // shareWithoutTheFacebookAppToastsAnError leaves it out.
        shadowOf(s.activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.facebook.katana" })
        s.popup(shareUrl)
        val share = shadowOf(s.activity).nextStartedActivityForResult
        assertEquals("555000", share.intent.getStringExtra(NativeProtocol.EXTRA_APPLICATION_ID))
        val args = share.intent.getBundleExtra(NativeProtocol.EXTRA_PROTOCOL_METHOD_ARGS)!!
        assertEquals("feed", args.getString(NativeProtocol.WEB_DIALOG_ACTION)) // the SDK's web feed dialog for a link
        val params = args.getBundle(NativeProtocol.WEB_DIALOG_PARAMS)!!
        // Both values arrive URL-decoded: %2F becomes / and %23 becomes #.
        assertEquals("https://oze.example/promo" to "#oze", params.getString("link") to params.getString("hashtag"))

        // Facebook's dialog answers that the post was made.
        val answer = NativeProtocol.createProtocolResultIntent(share.intent, Bundle().apply { putString("postId", "p1") }, null)
        shadowOf(s.activity).receiveResult(share.intent, Activity.RESULT_OK, answer)
        s.idle()
        // One successful result logs exactly one share_dialog event, with STATUS SUCCESS.
        assertEquals(listOf("share_dialog" to mapOf("STATUS" to "SUCCESS")), events)

        // A share link without app_id or hashtag keeps the app id and shares no hashtag.
        s.popup("https://m.facebook.com/dialog/share?href=https%3A%2F%2Foze.example%2Fnews")
        val plain = shadowOf(s.activity).nextStartedActivityForResult.intent
        assertEquals("555000", plain.getStringExtra(NativeProtocol.EXTRA_APPLICATION_ID))
        val plainParams = plain.getBundleExtra(NativeProtocol.EXTRA_PROTOCOL_METHOD_ARGS)!!.getBundle(NativeProtocol.WEB_DIALOG_PARAMS)!!
        // A link without a hashtag parameter leaves the hashtag null instead of reusing "#oze".
        assertEquals("https://oze.example/news" to null, plainParams.getString("link") to plainParams.getString("hashtag"))
    }

    @Test
    fun shareWithoutTheFacebookAppToastsAnError() {
        val s = MainScreen()
        s.popup(shareUrl)
        // The share ends in this toast and no activity is started for a result.
        assertEquals("Facebook Error", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(s.activity).nextStartedActivityForResult)
    }

    @Test
    fun openAppTraceRunsFromTheSplashUntilThePageFinishes() {
        @Suppress("UNCHECKED_CAST")
        val traces = DataReportUtils::class.java.getDeclaredField("traces").apply { isAccessible = true }.get(null) as Map<String, Trace?>
        // Creating the splash screen starts the open_app trace.
        Robolectric.buildActivity(SplashScreen::class.java).setup()
        val trace = traces["open_app"]
        assertNotNull(trace)
        val s = MainScreen()
        // At progress 99 the finish is ignored, so the trace stays open without a STATUS.
        s.pageClient.onPageFinished(object : WebView(s.activity) { override fun getProgress() = 99 }, s.siteUrl)
        assertNull(trace!!.getAttribute("STATUS"))
        s.pageClient.onPageFinished(object : WebView(s.activity) { override fun getProgress() = 100 }, s.siteUrl)
        // At progress 100 the trace leaves the map and is marked NORMAL.
        assertNull(traces["open_app"])
        assertEquals("NORMAL", trace.getAttribute("STATUS"))
    }

    @Test
    fun loadErrorAndSslErrorEventsCarryTheirFields() {
        // The event fields map from this bean as code, message, info (401 as the string "401") and
        // extend.
        DataReportUtils.reportError(ErrorBean("ERR_A201", null, "Please sign in first.", 401, "user/self"))
        val s = MainScreen()
        var cancelled = false
        @Suppress("DEPRECATION")
        val certificate = SslCertificate("CN=bad.example", "CN=Nobody", Date(0), Date(0))
        s.pageClient.onReceivedSslError(s.webView, object : SslErrorHandler() {
            override fun cancel() { cancelled = true }
        }, SslError(SslError.SSL_UNTRUSTED, certificate, "https://bad.example/"))
        // The page client must cancel the load on an untrusted certificate.
        assertTrue(cancelled)
        // The events keep call order: the load error comes first, then the SSL event with the URL
        // and the certificate's text.
        assertEquals(listOf(
            "load_error" to mapOf("code" to "ERR_A201", "message" to "Please sign in first.", "info" to "401", "extend" to "user/self"),
            "ssl_certificate_error" to mapOf("URL" to "https://bad.example/", "CERTIFICATE" to certificate.toString()),
        ), events)
    }
}
