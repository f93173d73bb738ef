/*
 * Runs Zalo OAuth sign-in with PKCE and turns the result into a LoginResultBean for
 * signInResponse. The constructor creates a verifier and challenge pair and builds the listener,
 * and logIn sends the challenge to the Zalo SDK. When an auth code arrives, the listener waits
 * about one second, and getAccessTokenAuthCode waits another second before exchanging the code and
 * verifier for tokens. handleAccessTokenResponse stores the refresh token, fetches id, name and
 * picture, and reports success or failure. The exchange must use the verifier that produced the
 * challenge, so calling generatePkce between logIn and the exchange makes them mismatch.
 */
package com.torbedex.app.signIn

import android.app.Activity
import android.util.Base64
import com.jaltavia.library.model.LoginResultBean
import com.torbedex.app.constants.LoginMode
import com.torbedex.app.helper.SharedHelper
import com.zing.zalo.zalosdk.oauth.LoginVia
import com.zing.zalo.zalosdk.oauth.OAuthCompleteListener
import com.zing.zalo.zalosdk.oauth.OauthResponse
import com.zing.zalo.zalosdk.oauth.ZaloOpenAPICallback
import com.zing.zalo.zalosdk.oauth.ZaloSDK
import com.zing.zalo.zalosdk.oauth.model.ErrorResponse
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Timer
import java.util.TimerTask
import timber.log.Timber
import org.json.JSONObject

class ZaloHelper {

    private val TAG: String = ZaloHelper::class.java.simpleName
    /**
     * Kept until the token exchange; only generatePkce changes it.
     */
    var codeVerifier = ""
        private set
    var codeChallenge = ""
        private set
    private val signInResponse: SignInResponse?
    val activity: Activity?
    private val listener: OAuthCompleteListener

    constructor(signInResponse: SignInResponse? = null, activity: Activity? = null){
        this.signInResponse = signInResponse
        this.activity = activity
        // Runs before logIn can be called, so the challenge sent to Zalo is never empty.
        generatePkce()
        this.listener = object : OAuthCompleteListener(){
            override fun onAuthenError(errorResponse: ErrorResponse?) {
                Timber.tag(TAG).d("ZaloSDK" + " , errorResponse = " + errorResponse?.errorCode + "  " + errorResponse?.errorMsg + " " + errorResponse?.errorReason + " " + errorResponse?.errorDescription)
                getSignInResponse()?.onSignInFailed()
            }

            override fun onGetOAuthComplete(response: OauthResponse?) {
                // The auth code itself is not written to the log
                Timber.tag(TAG).d("ZaloSDK" + " , onGetOAuthComplete AUTH CODE = " + (if (response?.oauthCode.isNullOrEmpty()) response?.oauthCode else "***"))
                var hasAuth = false
                // A null or empty code counts as no authorization and falls through to the failure
                // below.
                if ((response?.oauthCode!==null) && (response?.oauthCode!="")) {
                    hasAuth = true
                    val authCode = response?.oauthCode

                    // One-shot delay: the task cancels its own timer so the timer thread ends.
                    // Together with the delay in getAccessTokenAuthCode, the exchange starts about
                    // 2000 ms after the code arrives.
                    val timer = Timer()
                    timer.schedule(object: TimerTask() {
                        override fun run() {
                            getAccessTokenAuthCode(authCode)
                            timer.cancel()
                        }
                    }, 1000)
                }
                if (!hasAuth) {
                    getSignInResponse()?.onSignInFailed()
                }
            }
        }
    }

    fun getSignInResponse(): SignInResponse?{
        return signInResponse
    }

    fun getTag(): String {
        return TAG
    }

    /**
     * 64 random bytes in unpadded URL-safe Base64 give an 86-character verifier, inside the 43 to
     * 128 characters PKCE allows. The 32-byte SHA-256 digest of that text gives a 43-character
     * S256 challenge.
     */
    fun generatePkce() {
        // Generate a code verifier from 64 random bytes
        val sr = SecureRandom()
        val code = ByteArray(64)
        sr.nextBytes(code)
        val codeVerifierGenerated = Base64.encodeToString(code, Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE)
        codeVerifier = codeVerifierGenerated

        // Build a code challenge with S256 hash method and the code verifier
        val bytes: ByteArray = codeVerifierGenerated.toByteArray()
        val md = MessageDigest.getInstance("SHA-256")
        md.update(bytes, 0, bytes.size)
        val digest: ByteArray = md.digest()
        val codeChallengeGenerated =
            Base64.encodeToString(digest, Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE)
        codeChallenge = codeChallengeGenerated
    }

    /**
     * Runs the exchange on a Timer thread after 1000 ms and passes the SDK's JSON reply to
     * handleAccessTokenResponse.
     */
    fun getAccessTokenAuthCode(authCode: String?) {
        val timer = Timer()
        timer.schedule(object: TimerTask() {
            override fun run() {
                ZaloSDK.Instance
                    .getAccessTokenByOAuthCode(activity, authCode, codeVerifier, object : ZaloOpenAPICallback {
                        override fun onResult(data: JSONObject) {
                            handleAccessTokenResponse(data)
                        }
                    })
                timer.cancel()
            }
        }, 1000)
    }

    /**
     * An empty access token is logged and reported to signInResponse as a failed sign-in.
     */
    fun handleAccessTokenResponse(data: JSONObject) {
        // optString returns an empty string for a missing key, so a reply without access_token
        // takes the failure branch.
        val accessToken = data.optString("access_token")
        val refreshToken = data.optString("refresh_token")
        if (accessToken == null || accessToken.isEmpty()) {
            Timber.tag(TAG).d("getAccessTokenByOAuthCode accessToken Error")
            signInResponse?.onSignInFailed()
        }else{
            Timber.tag(TAG).d("getAccessTokenByOAuthCode OK")
            // The refresh token is saved before the profile request, so it stays stored whatever
            // the profile call returns.
            SharedHelper.setRefreshToken(refreshToken)

            // Asks only for id, name and picture. A missing id or name becomes an empty string,
            // and the nested picture.data.url becomes null when any level is absent.
            ZaloSDK.Instance.getProfile(activity, accessToken, { profileData ->
                val loginResultBean: LoginResultBean = LoginResultBean(LoginMode.Zalo.mode)
                loginResultBean.accessToken = accessToken
                loginResultBean.id = profileData.optString("id")
                loginResultBean.name = profileData.optString("name")
                loginResultBean.picture = profileData.optJSONObject("picture")?.optJSONObject("data")?.optString("url")
                loginResultBean.provider = LoginMode.Zalo.mode
                signInResponse?.onSignInSuccess(loginResultBean)
            }, arrayOf("id", "name", "picture"))
        }
    }

    fun logIn() {
        // With no activity, nothing happens and no failure is reported to signInResponse.
        if (activity!==null)
            ZaloSDK.Instance.authenticateZaloWithAuthenType(activity, LoginVia.APP_OR_WEB, codeChallenge, listener)
    }
}
