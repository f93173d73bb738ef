/*
 * Exercises the page client and chrome client of the main screen. The intercepted requests under
 * test start and end games, fix the orientation, save the token, rewrite a header and report a
 * Cloudflare block. Further tests cover configuration changes during a game, the page's sign-out,
 * navigations, popups, HTTP errors, and JavaScript confirm and beforeunload dialogs. intercept()
 * runs the request on a worker thread and rethrows what it threw, so that errors in the client
 * still fail the test. It then idles the main looper so that work posted from that thread has run
 * before the assertions.
 */
package com.torbedex.app.helper

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.webkit.CookieManager
import android.webkit.JsResult
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.TextView
import com.th1games.oze.R
import com.torbedex.app.activity.WebErrorDialog
import com.torbedex.app.activity.view.PwaFragment
import com.torbedex.app.http.ApiConfig
import com.torbedex.app.signIn.ZaloHelper
import com.zing.zalo.zalosdk.oauth.LoginVia
import com.zing.zalo.zalosdk.oauth.OAuthCompleteListener
import com.zing.zalo.zalosdk.oauth.OauthResponse
import com.zing.zalo.zalosdk.oauth.ZaloSDK
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowJsResult
import testsupport.MainScreen
import testsupport.MainScreen.Companion.request

@RunWith(RobolectricTestRunner::class)
class WebViewHelperTest {
    /**
     * This getter reads BASE_URL on each use, so it picks up any value the config has set since
     * then.
     */
    private val base get() = ApiConfig.BASE_URL

    /** Calls shouldInterceptRequest on a worker thread, as the WebView does. */
    private fun MainScreen.intercept(url: String, headers: MutableMap<String, String> = HashMap()) {
        val client = pageClient
        val view = webView
        // A throwable on the worker thread would otherwise be lost, so it is captured and rethrown
        // on the test thread after join().
        var failure: Throwable? = null
        Thread { try { client.shouldInterceptRequest(view, request(url, headers)) } catch (e: Throwable) { failure = e } }
            .apply { start(); join() }
        failure?.let { throw it }
        idle()
    }

    /**
     * Reports an HTTP error with the given status code for url to the page client.
     */
    private fun MainScreen.httpError(url: String, code: Int) =
        pageClient.onReceivedHttpError(webView, request(url), WebResourceResponse("text/html", "utf-8", code, "Error", emptyMap(), null))

    @Test
    fun pageRequestsStartAndEndGameTurnLandscapeAndShowCloudflareError() {
        val s = MainScreen()
        val a = s.activity
        // The query parameters of /game/play become the game options, with return_url decoded from
        // %2Flobby to /lobby, and the screen turns to full sensor.
        s.intercept("$base/game/play?provider_id=P1&game_id=G1&gametype_id=slot&mapping_id=M1&lang=vi&return_url=%2Flobby")
        val game = PwaFragment.getGameOptionData()!!
        assertEquals(listOf("P1", "G1", "slot", "M1", "vi", "/lobby"),
            listOf(game.providerId, game.gameId, game.gameTypeId, game.mappingId, game.lang, game.returnUrl))
        assertTrue(a.isGameStarted())
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, a.requestedOrientation)

        // configData is emptied so that the wait below shows that ending the game fills it again.
        a.viewModel.configData.value = null
        s.intercept("$base/game/logout?provider_id=P1")
        assertNull(PwaFragment.getGameOptionData())
        assertFalse(a.isGameStarted())
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE, a.requestedOrientation)
        s.until { a.viewModel.configData.value != null }

        a.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        // Loading the login logo image also forces user landscape, even when the activity has
        // asked for portrait.
        s.intercept("$base/img/login_img_logo_normal.png")
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE, a.requestedOrientation)

        // Authorization saves the token; the platform header is rewritten only when the page sent it.
        val headers = hashMapOf("Authorization" to "Bearer T9", "X-TH1GAMES-PLATFORM" to "web")
        s.intercept("$base/api/user/self", headers)
        assertEquals("app", headers["X-TH1GAMES-PLATFORM"])
        assertEquals("Bearer T9", a.getSharedPreferences("KEYSTORE_SETTING", 0).getString("userToken", null))
        val plain = HashMap<String, String>()
        s.intercept("$base/api/feeds", plain)
        // A request without these headers gets none added.
        assertTrue(plain.isEmpty())

        // A request to the Cloudflare challenge shows WebErrorDialog with error code 1020 and a
        // website button, and the PwaFragment is no longer added.
        s.intercept("https://challenges.cloudflare.com/cdn-cgi/challenge")
        val dialog = a.supportFragmentManager.findFragmentByTag("WebErrorDialog") as WebErrorDialog
        assertEquals("Error code: 1020", dialog.requireView().findViewById<TextView>(R.id.tvExtend).text.toString())
        assertEquals(View.VISIBLE, dialog.requireView().findViewById<View>(R.id.btnWebsite).visibility)
        assertFalse(a.mPwaFragment.isAdded)
    }

    @Test
    fun turningTheDeviceDuringAGameKeepsTheScreenItsPageAndTheGame() {
        val s = MainScreen()
        val (activity, webView) = s.activity to s.webView
        s.intercept("$base/game/play?provider_id=P1&game_id=G1")
        // Both turns must keep the same activity and WebView instances and exactly one
        // PwaFragment, which holds only if the activity takes the change without being recreated.
        for (turn in listOf("+port", "+land")) {
            RuntimeEnvironment.setQualifiers(turn)
            s.controller.configurationChange()
            s.idle()
            assertSame(activity, s.activity)
            assertSame(webView, s.webView)
            assertTrue(activity.isGameStarted())
            assertEquals(1, activity.supportFragmentManager.fragments.count { it is PwaFragment })
        }
    }

    @Test
    fun pageSignOutClearsCookieSignsZaloOutAndResetsAccount() {
        val s = MainScreen()
        // The codeChallenge of ZaloHelper starts a Zalo sign-in so that an OAuth code exists;
        // after the sign-out, exchanging that code with its codeVerifier must give no
        // access_token.
        val pkce = ZaloHelper(null, s.activity)
        var code: String? = null
        ZaloSDK.Instance.authenticateZaloWithAuthenType(s.activity, LoginVia.APP_OR_WEB, pkce.codeChallenge,
            object : OAuthCompleteListener() { override fun onGetOAuthComplete(response: OauthResponse?) { code = response?.oauthCode } })
        s.idle()
        // A session cookie and a zalo account are set up so that the logout's effect on both can
        // be seen.
        CookieManager.getInstance().setCookie(base, "cuora_OZE=session1")
        SharedHelper.saveAccountJson("""{"provider":"zalo"}""")

        s.intercept("$base/OZE/logout?x=1")
        assertFalse(CookieManager.getInstance().getCookie(base).orEmpty().contains("session1"))
        assertNull(SharedHelper.getAccount())
        var exchange: JSONObject? = null
        ZaloSDK.Instance.getAccessTokenByOAuthCode(s.activity, code, pkce.codeVerifier) { exchange = it }
        s.idle()
        assertFalse(exchange!!.has("access_token"))
    }

    @Test
    fun navigationsOutsidePopupsAndHttpErrorsOnGameAndFacebookPages() {
        val s = MainScreen()
        val overlay = s.fragment.mViewModel.overlayVisible
        // Returning false lets the WebView load the link; an outside host shows the overlay, and a
        // link on the base host hides it again.
        assertFalse(s.pageClient.shouldOverrideUrlLoading(s.webView, request("https://outside.example/")))
        assertEquals(true, overlay.value)
        assertFalse(s.pageClient.shouldOverrideUrlLoading(s.webView, request("$base/promotions")))
        assertEquals(false, overlay.value)

        // Opens a window as the page would; the transport carries the new WebView back, and that
        // WebView's client is then asked about its first URL.
        fun popup(url: String): Boolean {
            val transport = s.webView.WebViewTransport()
            val message = Message.obtain(Handler(Looper.getMainLooper())).apply { obj = transport }
            assertTrue(s.chromeClient.onCreateWindow(s.webView, false, true, message))
            val top: WebView = transport.webView
            return shadowOf(top).webViewClient.shouldOverrideUrlLoading(top, request(url))
        }
        // The popup's navigation is taken over (true) and sent to an ACTION_VIEW activity with the
        // same URL.
        assertTrue(popup("https://pay.example/checkout"))
        val browser = shadowOf(s.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://pay.example/checkout", browser.action to browser.dataString)

        s.intercept("$base/game/play?provider_id=P1&game_id=G1")
        // A 502 on the game page ends the game: the options are cleared and the game is no longer
        // started.
        s.httpError("$base/game/play?provider_id=P1&game_id=G1", 502)
        assertNull(PwaFragment.getGameOptionData())
        assertFalse(s.activity.isGameStarted())
        // A 500 on the Facebook callback steps the WebView back once, which needs canGoBack to be
        // true.
        shadowOf(s.webView).setCanGoBack(true)
        s.httpError("$base/callback/facebook?code=abc", 500)
        assertEquals(1, shadowOf(s.webView).goBackInvocations)
    }

    @Test
    fun jsConfirmAnswersOnceAndBeforeUnloadIsConfirmed() {
        val s = MainScreen()
        val confirmed = mutableListOf<JsResult>()
        // Each JsResult records itself in confirmed when it is confirmed; a cancel is seen through
        // its shadow.
        fun result() = JsResult { confirmed += it }
        fun answer(r: JsResult) = listOf(r in confirmed, Shadow.extract<ShadowJsResult>(r).wasCancelled())
        val answers = listOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, null).map { button ->
            val r = result()
            assertTrue(s.chromeClient.onJsConfirm(s.webView, s.siteUrl, "Leave the table?", r))
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            assertEquals("Leave the table?", shadowOf(dialog).message.toString())
            // A null button means the dialog is dismissed without any button being pressed.
            if (button == null) dialog.cancel() else dialog.getButton(button).performClick()
            s.idle()
            answer(r)
        }
        // [confirmed, cancelled] for OK, Cancel and a dismissal
        assertEquals(listOf(listOf(true, false), listOf(false, true), listOf(false, true)), answers)
        val unload = result()
        // beforeunload is confirmed at once, with no button pressed.
        assertTrue(s.chromeClient.onJsBeforeUnload(s.webView, s.siteUrl, "Unsaved", unload))
        assertEquals(listOf(true, false), answer(unload))
    }
}
