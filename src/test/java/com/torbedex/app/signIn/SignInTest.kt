/*
 * Runs the Zalo and Facebook sign-in paths that the page triggers with a /login?provider=
 * navigation, and the auto sign-in that IndexActivity does at start from the saved account. The
 * Zalo tests go through the SDK and the server to a saved account and a site URL carrying x=, and
 * then through the failure answers. The Facebook tests read the login request, feed back a token
 * and count the Graph /me requests that the SDK logs. Reflection reaches private state: the
 * listener in ZaloHelper, the SDK's initialized flag and the lazy delegates in IndexActivity.
 */
package com.torbedex.app.signIn

import android.app.Activity
import android.content.Intent
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.FacebookActivity
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.facebook.login.LoginClient
import com.facebook.login.LoginFragment
import com.jaltavia.library.model.LoginResultBean
import com.torbedex.app.activity.view.IndexActivity
import com.torbedex.app.activity.view.SplashScreen
import com.torbedex.app.helper.SharedHelper
import com.torbedex.app.http.ApiConfig
import com.zing.zalo.zalosdk.oauth.LoginVia
import com.zing.zalo.zalosdk.oauth.OAuthCompleteListener
import com.zing.zalo.zalosdk.oauth.OauthResponse
import com.zing.zalo.zalosdk.oauth.ZaloSDK
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import testsupport.MainScreen
import testsupport.MainScreen.Companion.request
import testsupport.awaitMain
import java.net.URL
import java.util.concurrent.atomic.AtomicBoolean

/** Zalo and Facebook sign-in as the page starts it (a /login?provider= navigation), and auto sign-in at start. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {

    @After
    fun forgetFacebook() {
        // The token is cleared only when the SDK was initialized; debug logging is turned off in
        // every case, since these are static and shared across tests.
        if (FacebookSdk.isInitialized()) AccessToken.setCurrentAccessToken(null)
        FacebookSdk.setIsDebugEnabled(false)
    }

    /**
     * The page's sign-in navigation must be taken over by the client (true), not loaded.
     */
    private fun MainScreen.pageSignIn(provider: String) =
        assertTrue(pageClient.shouldOverrideUrlLoading(webView, request("${ApiConfig.BASE_URL}/login?provider=$provider")))

    /**
     * The saved account parsed as JSON, or null when PREF_KEY_ACCOUNT is unset.
     */
    private fun savedAccount() = SharedHelper.getPreference("PREF_KEY_ACCOUNT", null)?.let { JSONObject(it) }

    /** Graph /me requests with the fields FacebookHelper asks for, as the SDK logs them (it can't reach Facebook here). */
    private fun profileRequests(): Int {
        return ShadowLog.getLogsForTag("FacebookSDK.Request").count { it.msg.contains("/me") && it.msg.contains("gender") }
    }

    private fun logFacebookRequests() {
        FacebookSdk.setIsDebugEnabled(true)
        FacebookSdk.addLoggingBehavior(LoggingBehavior.REQUESTS)
    }

    /**
     * A token for the given app, with user id 4242 and the public_profile and email permissions.
     */
    private fun facebookToken(appId: String) = AccessToken("fb-token", appId, "4242", listOf("public_profile", "email"),
        null, null, AccessTokenSource.WEB_VIEW, null, null, null)

    /**
     * Kotlin keeps a by lazy property in a field named after it plus $delegate; isInitialized
     * tells whether the helper was ever made.
     */
    private fun lazyMade(index: IndexActivity, name: String) =
        (IndexActivity::class.java.getDeclaredField("$name\$delegate").apply { isAccessible = true }.get(index) as Lazy<*>).isInitialized()

    @Test
    fun zaloSignInExchangesTheCodeLogsInToTheSiteAndSavesTheAccount() {
        val s = MainScreen()
        s.pageSignIn("zalo")
        // Waits up to 8 s for the sign-in to load the PWA with an x= query.
        s.until(8) { s.loadedUrl!!.startsWith("${ApiConfig.PWA_URL}/?x=") }
        val account = savedAccount()!!
        val name = account.getString("name")
        assertEquals("zalo", account.getString("provider"))
        assertTrue(name.startsWith("Zalo user "))
        // The picture URL must end in the account's id followed by .jpg.
        assertTrue(account.getString("picture").endsWith("/" + account.getString("id") + ".jpg"))
        assertTrue(SharedHelper.getPreference("refreshToken", null)!!.isNotEmpty())
        // The token the server's app login returned signs the site in as that Zalo user.
        assertTrue(URL(s.loadedUrl).readText().contains("Signed in as $name"))
    }

    @Test
    fun zaloErrorAnswerEmptyCodeAndFailedExchangeSaveNoAccount() {
        val s = MainScreen()
        // The refresh token is cleared first, so the null check at the end shows that the failures
        // saved none.
        SharedHelper.setRefreshToken(null)
        val outcomes = mutableListOf<String>()
        val helper = ZaloHelper(object : SignInResponse {
            override fun onSignInSuccess(bean: LoginResultBean?) { outcomes += "success" }
            override fun onSignInFailed() { outcomes += "failed" }
        }, s.activity)
        val listener = ZaloHelper::class.java.getDeclaredField("listener").apply { isAccessible = true }.get(helper) as OAuthCompleteListener
        // The SDK is called with an empty code challenge, and the listener is then handed an empty
        // oauth code directly; each of these must be reported as failed once.
        ZaloSDK.Instance.authenticateZaloWithAuthenType(s.activity, LoginVia.APP_OR_WEB, "", listener)
        s.idle()
        listener.onGetOAuthComplete(OauthResponse("", LoginVia.APP_OR_WEB))
        assertEquals(listOf("failed", "failed"), outcomes)

        helper.getAccessTokenAuthCode("never-issued") // answered with an error after the helper's 1 s delay
        s.until { outcomes.size == 3 }
        assertEquals(listOf("failed", "failed", "failed"), outcomes)
        assertNull(savedAccount())
        assertNull(SharedHelper.getPreference("refreshToken", null))
    }

    @Test
    fun facebookSignInAsksReadPermissionsThenRequestsTheProfileOrChecksTheCurrentToken() {
        val splash = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
        awaitMain { splash.viewModel.configData.value != null } // the config's facebookAppId initializes the SDK
        logFacebookRequests()
        val s = MainScreen()
        s.pageSignIn("facebook")
        val login = shadowOf(s.activity).nextStartedActivityForResult
        assertEquals(FacebookActivity::class.java.name, login.intent.component!!.className)
        @Suppress("DEPRECATION")
        val asked = login.intent.getBundleExtra(LoginFragment.REQUEST_KEY)!!.getParcelable<LoginClient.Request>(LoginFragment.EXTRA_REQUEST)!!
        assertTrue(asked.permissions.containsAll(listOf("public_profile", "user_friends", "email")))
        assertEquals("100000000000001", asked.applicationId)

        // Facebook's login screen answers with a token; the helper then asks Graph for the profile.
        val answer = Intent().putExtra("com.facebook.LoginFragment:Result", LoginClient.Result.createTokenResult(asked, facebookToken(asked.applicationId)))
        shadowOf(s.activity).receiveResult(login.intent, Activity.RESULT_OK, answer)
        assertEquals("fb-token", AccessToken.getCurrentAccessToken()!!.token)
        s.until { profileRequests() == 1 }
        // Graph can't be reached from here (or refuses the stand-in token): the sign-in is reported failed.
        s.until(20) { ShadowLog.getLogsForTag("ZaloHelper").any { it.msg == "onSignInFail" } }

        // Signed in already: the current token is checked, with no new login screen.
        s.pageSignIn("facebook")
        assertNull(shadowOf(s.activity).nextStartedActivityForResult)
        s.until { profileRequests() == 2 }
    }

    @Test
    fun facebookWithoutTheSdkInitializedToastsAnError() {
        val s = MainScreen()
        // sdkInitialized is private; setting it to false makes the SDK look uninitialized, and
        // finally restores the earlier value for later tests.
        val initialized = FacebookSdk::class.java.getDeclaredField("sdkInitialized").apply { isAccessible = true }.get(null) as AtomicBoolean
        val was = initialized.getAndSet(false)
        try {
            s.pageSignIn("facebook")
            assertEquals("Facebook Error", ShadowToast.getTextOfLatestToast())
            assertNull(shadowOf(s.activity).nextStartedActivityForResult)
        } finally {
            initialized.set(was)
        }
    }

    @Test
    fun autoSignInFollowsTheSavedAccount() {
        val none = MainScreen()
        // With no saved account, neither sign-in helper is created.
        assertFalse(lazyMade(none.activity, "mZaloHelper") || lazyMade(none.activity, "mFbHelper"))

        logFacebookRequests()
        // A current token plus a facebook account make the new IndexActivity check the token,
        // which shows as one /me request, while the Zalo helper stays unmade.
        AccessToken.setCurrentAccessToken(facebookToken(FacebookSdk.getApplicationId()))
        SharedHelper.saveAccountJson("""{"provider":"facebook"}""")
        val facebook = Robolectric.buildActivity(IndexActivity::class.java).setup().get()
        none.until { profileRequests() == 1 }
        assertFalse(lazyMade(facebook, "mZaloHelper"))

        SharedHelper.saveAccountJson("""{"provider":"zalo"}""")
        // A saved zalo account signs in again by itself and loads the PWA with an x= query within
        // 8 s.
        val zalo = Robolectric.buildActivity(IndexActivity::class.java).setup().get()
        val webView = zalo.mPwaFragment.agentWeb!!.webCreator.webView
        none.until(8) { shadowOf(webView).lastLoadedUrl.startsWith("${ApiConfig.PWA_URL}/?x=") }
        assertEquals("zalo", savedAccount()!!.getString("provider"))
    }
}
