/*
 * Hosts a web app inside an AgentWeb-managed BridgeWebView and connects it to the host
 * IndexActivity. loadGameSite builds the WebView on first use through createBridgeWebView, which
 * also registers the JS bridge handlers. Later calls just load the new URL into the existing
 * WebView. Pages talk back through those handlers (stored account, orientation, cache) and a
 * JavaScript interface. startGame and endGame hand a GameOptionData to the activity and keep it in
 * shared companion state, and activity results are routed to the Facebook share callback and to
 * the pending file chooser callback.
 */
package com.torbedex.app.activity.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Build
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.RelativeLayout
import com.facebook.CallbackManager
import com.facebook.FacebookSdk
import com.facebook.share.widget.ShareDialog
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.Gson
import com.jaltavia.library.cache.CacheHelper
import com.jaltavia.library.model.GameOptionData
import com.torbedex.app.activity.viewmodel.PwaViewModel
import com.torbedex.app.base.BaseApplication
import com.torbedex.app.base.BaseViewBindingFragment
import com.torbedex.app.common.BridgeName
import com.torbedex.app.common.extension.isWebViewAvailable
import com.torbedex.app.common.extension.getWebViewContext
import com.torbedex.app.common.extension.showToast
import com.torbedex.app.common.extension.toJsonObject
import com.torbedex.app.constants.LoginMode
import com.torbedex.app.databinding.FragmentPwaBinding
import com.torbedex.app.helper.SharedHelper
import com.torbedex.app.helper.SharedPreferencesHelper
import com.torbedex.app.helper.WebViewHelper
import com.torbedex.app.utils.CheckAppExist
import com.torbedex.app.utils.JavaScriptInterface
import com.torbedex.app.utils.ShareUtils
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.th1games.oze.R

/**
 * Fragment hosting the PWA site in a bridge WebView
 */
class PwaFragment : BaseViewBindingFragment<PwaViewModel, FragmentPwaBinding>(), PwaNavigator {

    /**
     * Shared by all instances of the fragment, so the current game options outlive a recreated
     * fragment; startGame sets it and endGame clears it.
     */
    companion object {
        private var gameOptionData: GameOptionData? = null
        fun getGameOptionData() = gameOptionData
    }

    /**
     * Read once when the fragment is constructed; if the application has no IndexActivity at that
     * point this stays null and every indexActivity?. call below is skipped.
     */
    val indexActivity: IndexActivity? = BaseApplication.instance.indexActivity
    private var callbackManager: CallbackManager? = null
    var agentWeb: AgentWeb? = null
    private var bridgeWebView: BridgeWebView? = null
    var preferencesHelper: SharedPreferencesHelper? = null
        private set
    /**
     * Set to true the first time the page asks for the stored account through the getAuth bridge
     * handler.
     */
    var authRequested = false
    /**
     * Pending file chooser result; onActivityResult delivers it and then clears it.
     */
    var filePathCallback: ValueCallback<Array<Uri>>? = null
    var cameraPhotoPath: String? = null
    private val webViewHelper: WebViewHelper by lazy { WebViewHelper(this) }
    /**
     * Request code that onActivityResult matches to pick out file chooser results from other
     * results such as Facebook's.
     */
    val fileChooserRequestCode = 1000

    override fun getViewModelVariableId() = 1
    override fun getLayoutId() = R.layout.fragment_pwa

    override fun initView() {
        super.initView()
        // Gives the view model a way to call loadInitialUrl and reload on this fragment.
        mViewModel.navigator = this
        showSuccess()
        mViewModel.webViewState.value = true

        viewDataBinding.overlayImage.setOnClickListener {
            this.onBackButtonClick(it)
        }

        // Load the site URL provided by the host activity
        indexActivity?.getUrl()?.let {
            loadGameSite(it)
        }

    }

    override fun initDataObserver() {}

    // region AgentWeb Configuration
    /**
     * 加载游戏地址
     */
    @SuppressLint("RestrictedApi")
    fun loadGameSite(stringURL: String) {

        timber.log.Timber.tag("DEBUG").d("PWA SITE URL\uD83D\uDCDD"+" : $stringURL ")

        // Reuses the existing AgentWeb by loading the URL through its loader; only when none
        // exists does it build one around a BridgeWebView. When createBridgeWebView returns null
        // no AgentWeb is built, agentWeb stays null and the settings and interface steps below are
        // skipped.
        val urlLoader = agentWeb?.urlLoader
        if (urlLoader != null) {
            urlLoader.loadUrl(stringURL)

        } else {
            if (createBridgeWebView() != null) {
                agentWeb = AgentWeb.with(this)
                    .setAgentWebParent(
                        viewDataBinding.contentBox,
                        RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT
                        )
                    )
                    .closeIndicator()
                    .setWebChromeClient(webViewHelper.chromeClient)
                    .setWebViewClient(webViewHelper.pageClient)
                    .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                    .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
                    .setWebView(createBridgeWebView())
                    .createAgentWeb().ready().go(stringURL)
            }
        }

        // Settings are reapplied on every call, whether the URL went to the existing loader or to
        // a newly built AgentWeb; both the app cache and the HTTP cache are off, so each load
        // fetches from the network.
        agentWeb?.let {
            it.agentWebSettings.webSettings.apply {
                useWideViewPort = true
                loadWithOverviewMode = false
                setAppCacheEnabled(false)
                javaScriptEnabled = true
                domStorageEnabled = true
                javaScriptCanOpenWindowsAutomatically = true
                setSupportMultipleWindows(true)
                cacheMode = WebSettings.LOAD_NO_CACHE
                // The user agent is derived from the WebView's current string by WebViewHelper
                // rather than replaced outright.
                userAgentString = webViewHelper.buildUserAgent(userAgentString)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // On API 21 and above, HTTP subresources on an HTTPS page are blocked.
                    mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                }
                // Infix and binds tighter than !=, so this reads 0 != (flags and FLAG_DEBUGGABLE):
                // a debuggable build has that bit set, the masked value is nonzero and WebView
                // content debugging is on; a release build gives 0 and false. The setting applies
                // to every WebView in the process.
                WebView.setWebContentsDebuggingEnabled(0 != requireContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE)

            }
        }

        // Expose a JS interface to WebView
        agentWeb?.webCreator?.webView?.apply {
            // Pages reach this object as window.Android. Download requests are not handed to the
            // system; downloadFile rewrites the URL with JavaScriptInterface.toBlobDownloadUrl and
            // loads it in the same WebView.
            addJavascriptInterface(JavaScriptInterface(this.context), "Android")
            setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
                downloadFile(url, userAgent, contentDisposition, mimetype, contentLength)
            }
        }
    }

    /**
     * 下载文件
     */
    private fun downloadFile(
        url: String,
        userAgent: String,
        contentDisposition: String,
        mimeType: String,
        contentLength: Long
    ) {
        agentWeb?.urlLoader?.loadUrl(JavaScriptInterface.toBlobDownloadUrl(url))
    }

    /**
     * 启动游戏
     */
    fun startGame(url: Uri) {
        timber.log.Timber.tag("DEBUG").d("\uD83C\uDFC6GAME START\uD83C\uDFC6")
        // Each game field comes from a query parameter and is null when that parameter is absent;
        // for ?game_id=7&lang=en, game_id is "7", lang is "en" and provider_id, gametype_id,
        // mapping_id and return_url are null. The other constructor arguments are fixed zero,
        // empty or null values.
        val data = GameOptionData(
            0,
            "",
            0,
            null,
            0,
            url.getQueryParameter("provider_id"),
            url.getQueryParameter("game_id"),
            url.getQueryParameter("gametype_id"),
            url.getQueryParameter("mapping_id"),
            url.getQueryParameter("lang"),
            url.getQueryParameter("return_url"),
            0L,
            ""
        )
        // Stored before notifying the activity, so getGameOptionData already returns the new data
        // while onGameLoaded runs.
        gameOptionData = data
        indexActivity?.onGameLoaded(data)
    }

    /**
     * 结束游戏
     */
    fun endGame() {
        timber.log.Timber.tag("DEBUG").d("\uD83C\uDFB2GAME ENDED\uD83C\uDFB2")
        // Cleared so getGameOptionData returns null once the game has ended.
        gameOptionData = null
        indexActivity?.exitGame()
    }

    fun loadUrlInWebView(url: String) {
        agentWeb?.webCreator?.webView?.loadUrl(url)
    }


    /**
     * Registers the JS bridge handlers on the WebView
     */
    fun registerBridgeHandlers() {
        // Handlers bind to whichever BridgeWebView is current, so createBridgeWebView calls this
        // after making each new instance; each handler is keyed by its BridgeName constant's name.
        bridgeWebView?.registerHandler(BridgeName.getAuth.name) { data: String, handler: CallBackFunction ->
            handleGetAuth(data, handler)
        }
        bridgeWebView?.registerHandler(BridgeName.saveAuth.name) { data: String, handler: CallBackFunction ->
            handleSaveAuth(data, handler)
        }
        bridgeWebView?.registerHandler(BridgeName.resetAuth.name) { data: String, handler: CallBackFunction ->
            handleResetAuth(data, handler)
        }
        bridgeWebView?.registerHandler(BridgeName.lockPortrait.name) { data: String?, handler: CallBackFunction ->
            handleLockPortrait(data, handler)
        }
        bridgeWebView?.registerHandler(BridgeName.clearCache.name) { data: String, handler: CallBackFunction ->
            handleClearCache(data, handler)
        }
    }

    /**
     * 向web返回本地保存的账号
     */
    private fun handleGetAuth(data: String, handler: CallBackFunction) {
        authRequested = true
        val account = SharedHelper.getAccount()
        // With no stored account the page receives an empty string instead of JSON.
        val body = if (account != null) Gson().toJson(account) else ""
        timber.log.Timber.tag("JS").d("getAuth")
        handler.onCallBack(body)
    }

    /**
     * 将账号信息保存到本地
     */
    private fun handleSaveAuth(data: String, handler: CallBackFunction) {
        timber.log.Timber.tag("JS").d("saveAuth")
        // The page's string is saved as given, without parsing, and no reply is sent through
        // handler.
        SharedHelper.saveAccountJson(data)
    }

    /**
     * 重置token
     */
    private fun handleResetAuth(data: String, handler: CallBackFunction) {
        // Resetting overwrites the saved account JSON with an empty string.
        SharedHelper.saveAccountJson("")
        timber.log.Timber.tag("JS").d("resetAuth $data")
    }

    /**
     * 锁定屏幕朝向
     */
    private fun handleLockPortrait(data: String?, handler: CallBackFunction) {
        // Expects JSON such as {"portrait":1}; a null data string, or a missing or null portrait
        // key, leaves the orientation unchanged.
        data?.toJsonObject()?.apply {
            if (!isNull("portrait")) {
                val portrait: Int = getInt("portrait")
                // 1 locks to portrait following the sensor; any other number, such as 0 or 2,
                // switches to landscape in the user's preferred direction.
                indexActivity?.requestedOrientation = when (portrait) {
                    1 -> {
                        ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                    }
                    else -> {
                        ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
                    }
                }
            }
        }
    }

    /**
     * 清除缓存
     */
    private fun handleClearCache(data: String, handler: CallBackFunction) {
        // No reply is sent to the page after the cache is cleared.
        CacheHelper.delAllCache("OZE")
    }

    /**
     * 创建Web
     */
    fun createBridgeWebView() : BridgeWebView? {
        // Any previous WebView is destroyed first, so each call yields a fresh instance and the
        // old one must not be used afterwards.
        bridgeWebView?.apply {
            destroy()
            bridgeWebView = null
        }
        try {
            // Creation is skipped when isWebViewAvailable reports false, and an exception while
            // building is logged and leaves bridgeWebView null.
            if (isWebViewAvailable()) {
                // Built on getWebViewContext of the fragment's context; if the fragment has no
                // context, bridgeWebView is null.
                bridgeWebView = context?.let {
                    BridgeWebView(it.getWebViewContext())
                }
                // WebViewHelper gets the same reference so its clients work with the current
                // WebView.
                webViewHelper.bridgeWebView = bridgeWebView
                registerBridgeHandlers()
            }
        } catch (e: Exception) {
            timber.log.Timber.tag("DEBUG").d("Failed to load WebView provider: No WebView installed")
        }
        if (bridgeWebView == null) {
            // The activity is told with code 99 whenever no WebView could be made, and null is
            // returned to the caller.
            indexActivity?.onWebError(99)
        }
        return bridgeWebView
    }



    // endregion

    /**
     * 登录
     */
    fun loginWithMode(loginMode: LoginMode) {
        indexActivity?.signIn(loginMode)
    }

    fun saveToken(token: String?) {
        timber.log.Timber.tag("DEBUG").d("\uD83D\uDD10token: ***")
        // A null token is ignored. Without a preferencesHelper, a new SharedPreferencesHelper on
        // the current context saves it, and nothing is saved when the fragment is detached.
        token?.let {
            if (preferencesHelper == null) {
                context?.let { context ->
                    SharedPreferencesHelper(context).saveUserToken(it)
                }
            } else {
                preferencesHelper?.saveUserToken(it)
            }
        }
    }

    fun share(url: String) {
        // Sharing needs the Facebook SDK initialized, which SplashScreen does when the config has
        // a Facebook app id, and the Facebook app installed; otherwise a toast is shown. The
        // CallbackManager is kept so onActivityResult can pass the dialog's result back.
        if (FacebookSdk.isInitialized()) {
            if (CheckAppExist.isFacebookInstalled(indexActivity?.baseContext)) {
                callbackManager = ShareUtils().share(ShareDialog(this), url, null)
                return
            }
        }
        indexActivity?.baseContext?.showToast("Facebook Error")
    }

    /**
     * Returns the WebView to the activity's cachedUrl and hides the overlay; the overlay image's
     * click handler calls this.
     */
    override fun loadInitialUrl() {
        mViewModel.webViewState.value = true
        mViewModel.overlayVisible.value = false
        agentWeb?.urlLoader?.loadUrl(indexActivity?.cachedUrl)
    }

    private fun onBackButtonClick(view: View) {
        loadInitialUrl()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result goes to the Facebook callback first, then request code 1000 is checked for
        // the file chooser.
        callbackManager?.onActivityResult(requestCode, resultCode, data)

        if (requestCode == fileChooserRequestCode) {
            var results: Array<Uri>? = null
            // Only on RESULT_OK is a URI chosen: the returned data string if present, else
            // cameraPhotoPath. Otherwise results stays null, which tells the WebView the chooser
            // was cancelled.
            if (resultCode == Activity.RESULT_OK) {
                val dataString = data?.dataString
                if (dataString != null) {
                    results = arrayOf(Uri.parse(dataString))
                } else {
                    cameraPhotoPath?.let {
                        results = arrayOf(Uri.parse(it))
                    }
                }
            }

            filePathCallback?.onReceiveValue(results)
            // Cleared after use so the same callback is never answered twice.
            filePathCallback = null
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // agentWeb takes whatever releaseWeb returns, so later lifecycle calls use that value
        // instead of the released instance.
        agentWeb = mViewModel.releaseWeb(agentWeb)
    }

    override fun onPause() {
        super.onPause()
        // Forwards the fragment's lifecycle to AgentWeb so the WebView pauses and resumes with it.
        agentWeb?.webLifeCycle?.onPause()
    }

    override fun onResume() {
        super.onResume()
        agentWeb?.webLifeCycle?.onResume()
    }

    override fun reload() {
        // Reloads the current page rather than returning to the initial URL.
        mViewModel.webViewState.value = true
        agentWeb?.urlLoader?.reload()
    }

}
