/*
 * Hosts the PWA web fragment and ties together page loading, error dialogs, social sign-in and
 * screen orientation. initView makes this activity the view model's navigator, adds the web
 * fragment and tries a silent sign-in from the saved account; initPage then observes config and
 * login results. A Zalo or Facebook sign-in fills accountData and calls viewModel.login, and
 * onLoginResponse loads the resulting token URL and saves the account. A web error removes the
 * fragment and shows a dialog, whose retry calls onPwaReady(true) to reload getUrl() and add the
 * fragment back.
 */
package com.torbedex.app.activity.view

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.webkit.WebViewClient
import com.facebook.FacebookSdk
import com.jaltavia.library.cache.CacheHelper
import com.jaltavia.library.model.AccountBean
import com.jaltavia.library.model.ConfigBean
import com.jaltavia.library.model.ErrorBean
import com.jaltavia.library.model.GameOptionData
import com.jaltavia.library.model.LoginResponse
import com.jaltavia.library.model.LoginResultBean
import com.torbedex.app.activity.MessageDialog
import com.torbedex.app.activity.NetErrorDialog
import com.torbedex.app.activity.WebErrorDialog
import com.torbedex.app.activity.viewmodel.IndexViewModel
import com.torbedex.app.base.BaseApplication
import com.torbedex.app.base.BaseLifeCycleActivity
import com.torbedex.app.common.extension.buildTokenUrl
import com.torbedex.app.common.extension.showToast
import com.torbedex.app.common.utils.UpdateApp
import com.torbedex.app.constants.LoginMode
import com.torbedex.app.databinding.ActivityIndexBinding
import com.torbedex.app.helper.SharedHelper
import com.torbedex.app.helper.WebViewEditTextHelper
import com.torbedex.app.http.ApiConfig
import com.torbedex.app.signIn.FacebookHelper
import com.torbedex.app.signIn.SignInResponse
import com.torbedex.app.signIn.ZaloHelper
import com.torbedex.app.utils.PermissionUtil
import com.th1games.oze.R
import com.zing.zalo.zalosdk.oauth.ZaloSDK
import timber.log.Timber

/**
 * 主页
 */

class IndexActivity : BaseLifeCycleActivity<IndexViewModel, ActivityIndexBinding>(),
    IndexNavigator, SignInResponse {

    /**
     * Cached start URL. While it is null, the next getUrl call composes a URL from the saved
     * channel and stores it here.
     */
    private var url: String? = null
    val cachedUrl: String?
        get() = url

    val mPwaFragment: PwaFragment by lazy { PwaFragment() }
    private val mZaloHelper: ZaloHelper by lazy { ZaloHelper(this, this) }
    private val mFbHelper: FacebookHelper by lazy { FacebookHelper(this, this) }
    private val accountData: AccountBean by lazy { AccountBean() }
    private var gameStarted = false

    fun setUrl(value: String?) {
        url = value
    }

    fun getUrl(): String {
        // Example: channel "a" and subchannel "b" give BASE_URL + "/?channel=a&subchannel=b". If
        // either value is null or empty, the result is just BASE_URL + "/".
        return url ?: run {
            val channel = SharedHelper.getChannel()
            val subChannel = SharedHelper.getSubChannel()
            val composedUrl = if (!channel.isNullOrEmpty() && !subChannel.isNullOrEmpty()) {
                "${ApiConfig.BASE_URL}/?channel=$channel&subchannel=$subChannel"
            } else {
                "${ApiConfig.BASE_URL}/"
            }
            // The URL is stored, so later changes to the saved channels are ignored until setUrl
            // changes or clears the value.
            setUrl(composedUrl)
            composedUrl
        }
    }

    fun openInBrowser() {
        // Opens whatever getUrl returns, including the channel-built default, in an external app
        // through ACTION_VIEW.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getUrl())))
    }

    override fun onPwaReady(ready: Boolean) {
        if (ready) {
            // The safe calls skip the reload when the fragment's agentWeb or its urlLoader is
            // null. The fragment is added in either case.
            mPwaFragment.agentWeb?.urlLoader?.loadUrl(getUrl())
        }
        // mPwaFragment is a single lazy instance. A retry after showError removed it therefore
        // adds back the same fragment under the tag "PwaFragment".
        addFragment(R.id.fragmentContainer, mPwaFragment, "PwaFragment")
    }

    fun isGameStarted(): Boolean = gameStarted

    override fun exitGame() {
        // Leaving a game clears the flag, undoes the full-sensor rotation that onGameLoaded may
        // have set by returning to user landscape, and refetches config.
        gameStarted = false
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
        viewModel.fetchConfig()
    }

    /**
     * 初始化控件
     */
    override fun initView() {
        super.initView()
        // The navigator is set before anything else so that the view model's navigator callbacks
        // reach this activity.
        viewModel.navigator = this
        BaseApplication.instance.indexActivity = this
        PermissionUtil.getOrCreate(this).requestPermissions()
        showSuccess()
        // This call passes no argument, so the default for ready decides whether the URL is loaded
        // here. The fragment is added either way.
        onPwaReady()
        autoSignIn()

        // 清理缓存
        CacheHelper.delCache("OZE", 10)
    }

    /**
     * 初始化数据
     */
    override fun initPage() {
        // Both observers are bound to this activity's lifecycle. fetchConfig in onResume and
        // exitGame refreshes configData.
        viewModel.configData.observe(this) {
            onConfigChanged(this, it)
        }
        viewModel.loginData.observe(this) {
            onLoginResponse(this, it)
        }
    }

    /** Zalo 或 Facebook sdk auth 结果 */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded to both SDKs, whichever one started the request.
        ZaloSDK.Instance.onActivityResult(this, requestCode, resultCode, data)
        mFbHelper.onActivityResult(requestCode, resultCode, data)
    }

    override fun onStart() {
        super.onStart()
        // The listener is added in onStart and removed in onStop, so it is attached only while the
        // activity is started.
        WebViewEditTextHelper.getInstance(this).addLayoutListener()
    }

    override fun onStop() {
        super.onStop()
        WebViewEditTextHelper.getInstance(this).removeLayoutListener()
    }

    override fun onResume() {
        super.onResume()
        // Config is refetched on each resume, so the update check in onConfigChanged can run again
        // whenever the user returns.
        viewModel.fetchConfig()
    }

    override fun onWebError(errorCode: Int) {
        // Posting to the UI thread lets the dialog and the fragment removal run on the main
        // thread, whatever thread reports the error.
        runOnUiThread {
            showError(errorCode, this)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_index
    }

    /**
     * 配置  config
     */
    private fun onConfigChanged(activity: IndexActivity, config: ConfigBean?) {
        Timber.tag("DEBUG").d("mSiteConfig -> $config")
        // 检查更新
        config?.let {
            // A null config skips the update check.
            UpdateApp.checkAndUpdate(activity, it)
        }
    }

    /**
     * 登陆  access token
     */
    private fun onLoginResponse(activity: IndexActivity, response: LoginResponse?) {
        // 加载用户账号
        buildTokenUrl(response?.token)?.let { url ->
            activity.mPwaFragment.loadUrlInWebView(url)
            // 保存用户信息数据
            SharedHelper.saveAccount(activity.accountData)
        }
    }

    /**
     * 显示错误
     */
    private fun showError(errorCode: Int, activity: IndexActivity) {
        // 99 is an error for a missing WebView provider, shown as a message dialog.
        // ERROR_HOST_LOOKUP (-2) is shown as a network error with retry, and every other code goes
        // to WebErrorDialog with the code as text.
        when (errorCode) {
            99 -> {
                MessageDialog(ErrorBean("", null, "Failed to load WebView provider: No WebView installed", "", "")).showDialog(activity.supportFragmentManager)
            }

            WebViewClient.ERROR_HOST_LOOKUP -> {
                NetErrorDialog().showDialog(activity.supportFragmentManager)
            }

            else -> {
                WebErrorDialog("$errorCode").showDialog(activity.supportFragmentManager)
            }
        }
        // The web fragment is removed for every error code. The retry buttons in NetErrorDialog
        // and WebErrorDialog call onPwaReady(true) to add it back.
        activity.removeFragment(activity.mPwaFragment)
    }

    override fun onSignInSuccess(bean: LoginResultBean?) {
        Timber.tag("ZaloHelper").d("onSignInSuccess")
        // A null bean does nothing. Otherwise the provider fields are copied into the shared
        // accountData, which onLoginResponse saves only once the login response yields a token
        // URL.
        bean?.let {
            accountData.accessToken = it.accessToken
            accountData.email = it.email
            accountData.id = it.id
            accountData.name = it.name
            accountData.picture = it.picture
            accountData.provider = it.provider
            viewModel.login(accountData)
        }
    }

    override fun onSignInFailed() {
        Timber.tag("ZaloHelper").d("onSignInFail")
    }

    /**
     * 登陆 Zalo or Facebook
     * @param loginMode：LoginMode
     *
     */
    fun signIn(loginMode: LoginMode) {
        when (loginMode) {
            LoginMode.Zalo -> mZaloHelper.logIn()
            LoginMode.Facebook -> {
                if (FacebookSdk.isInitialized()) {
                    // An existing Facebook login is rechecked instead of starting a new one. If
                    // the SDK is not initialized, only a toast is shown, and any mode other than
                    // Zalo or Facebook does nothing.
                    if (mFbHelper.isLoggedIn()) {
                        mFbHelper.checkCurrentToken()
                    } else {
                        mFbHelper.logIn(this)
                    }
                } else {
                    baseContext?.showToast("Facebook Error")
                }
            }

            else -> {}
        }
    }

    /**
     * 自动登录
     */
    private fun autoSignIn() {
        // Auto sign-in runs only when an account is saved, and its stored provider string picks
        // the path. Facebook runs only when the SDK is initialized and already logged in. Zalo
        // calls logIn with no such check, and any other provider does nothing.
        SharedHelper.getAccount()?.let {
            val mode = it.provider
            if (mode == LoginMode.Facebook.mode) {
                if (FacebookSdk.isInitialized() && mFbHelper.isLoggedIn()) {
                    mFbHelper.checkCurrentToken()
                }
            } else if (mode == LoginMode.Zalo.mode) {
                mZaloHelper.logIn()
            }
        }
    }

    /**
     * 进入游戏
     */
    override fun onGameLoaded(gameData: GameOptionData) {
        gameStarted = true
        // Full-sensor rotation is allowed only when the web fragment has not requested auth;
        // otherwise the orientation stays as it was.
        if (!mPwaFragment.authRequested) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        }
    }

}
