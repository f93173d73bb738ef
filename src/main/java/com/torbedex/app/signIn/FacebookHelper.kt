/*
 * Wraps Facebook SDK sign-in and turns its result into a LoginResultBean for signInResponse. The
 * constructor registers one callback on the shared LoginManager through its own CallbackManager.
 * logIn opens the login flow, and the host activity must pass its results to onActivityResult so
 * that the callback fires. A successful login, or an access token that is already cached
 * (checkCurrentToken), leads to an asynchronous Graph "me" request. Gson parses that response, and
 * the mapped bean goes to onSignInSuccess; cancel, error, a missing token or a parse failure all
 * go to onSignInFailed.
 */
package com.torbedex.app.signIn

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.gson.Gson
import com.jaltavia.library.model.LoginResultBean
import com.jaltavia.library.model.UserInfoData
import com.torbedex.app.constants.LoginMode
import timber.log.Timber
import org.json.JSONObject

class FacebookHelper {

    val tag: String = FacebookHelper::class.java.simpleName
    private var callbackManager: CallbackManager? = null
    /**
     * Comma-separated profile fields sent as the Graph request's "fields" parameter.
     */
    private val profileFields: String = "id,name,email,gender,birthday,picture,cover"
    private val callback: FacebookCallback<LoginResult>
    val signInResponse: SignInResponse?
    private var loginManager: LoginManager? = null

    constructor(signInResponse: SignInResponse? = null, activity: Activity? = null){
        this.loginManager = LoginManager.getInstance()
        this.callbackManager = CallbackManager.Factory.create()
        this.signInResponse = signInResponse
        // Cancel and error report the same failure, so the receiver cannot tell them apart.
        this.callback = object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                Timber.tag(tag).d("Facebook Login Success ！！ accessToken -> ${loginResult.accessToken}")
                requestProfile(loginResult.accessToken)
            }
            override fun onCancel() {
                signInResponse?.onSignInFailed()
            }
            override fun onError(exception: FacebookException) {
                signInResponse?.onSignInFailed()
            }
        }
        // Results reach this callback only through this callbackManager, which is fed by
        // onActivityResult.
        this.loginManager?.registerCallback(callbackManager, callback)
    }

    fun isLoggedIn(): Boolean {
        return AccessToken.getCurrentAccessToken() != null
    }

    /**
     * Reuses a cached token to fetch the profile without showing the login UI again.
     */
    fun checkCurrentToken() {
        val currentToken = AccessToken.getCurrentAccessToken()
        if (currentToken != null) {
            Timber.tag(tag).d("getCurrentAccessToken:${true}")
            requestProfile(currentToken)
        }else
            signInResponse?.onSignInFailed()
    }

    /**
     * Must be called from the hosting activity's onActivityResult, or login results never reach
     * the callback.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        this.callbackManager?.onActivityResult(requestCode, resultCode, data)
    }

    fun logIn(activity: Activity) {
        loginManager?.logInWithReadPermissions(activity, listOf("public_profile", "user_friends", "email"))
    }

    /**
     * 请求 Facebook 的用户信息，值为 GraphResponse 对应string字符串
     */
    private fun requestProfile(accessToken: AccessToken) {
        val request = GraphRequest.newMeRequest(accessToken) { jsonObject, graphResponse ->
            //解析获取到的string字符串(graphResponse)
            onProfileResponse(accessToken, jsonObject, graphResponse)
        }
        val parameters = Bundle()
        parameters.putString("fields", profileFields)
        request.parameters = parameters
        request.executeAsync()
    }

    /**
     * 解析获取到的string字符串
     */
    private fun onProfileResponse(accessToken: AccessToken, jsonObject: JSONObject?, graphResponse: GraphResponse?) {
        Timber.tag(tag).d("getUserProfile：$graphResponse")
        // Any parse failure is printed and reported to signInResponse as a failed sign-in.
        try {
            val gson: Gson = Gson()
            // A null jsonObject becomes the text "null", which Gson parses to null; the non-null
            // declaration then throws, landing in the catch below.
            val userInfoData: UserInfoData = gson.fromJson<UserInfoData>(jsonObject.toString(), UserInfoData::class.java)
            val loginResultBean = LoginResultBean(LoginMode.Facebook.mode)
            // Token and id come from the access token itself, while name, picture and email come
            // from the parsed profile.
            loginResultBean.accessToken = accessToken.token
            loginResultBean.id = accessToken.userId
            loginResultBean.name = userInfoData.name
            // The picture URL is nested under picture.data.url, and a missing level at any point
            // gives null.
            loginResultBean.picture = userInfoData.picture?.data?.url
            loginResultBean.email = userInfoData.email
            signInResponse?.onSignInSuccess(loginResultBean)
        } catch (exception: Exception) {
            exception.printStackTrace()
            signInResponse?.onSignInFailed()
        }

    }
}
