/*
 * Supplies the WebView callbacks for a PwaFragment: a chrome client for load progress, JavaScript
 * dialogs, file picking and popup windows; a page client for page loading, errors, request
 * interception and navigation; and a url client, which the chrome client installs on popup
 * windows. All three reach the fragment and its indexActivity through the nullable pwaFragment
 * field, so each action is skipped when that is null. The page client passes page start, page
 * finish and in-app navigation to a BridgeWebViewClient, which is rebuilt whenever bridgeWebView
 * is assigned. Numeric cases returned by ContainsUtils choose what each URL or request triggers.
 * buildUserAgent rewrites a user agent string and tags it with the app version.
 */
package com.torbedex.app.helper

import android.annotation.TargetApi
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Environment
import android.os.Message
import android.provider.MediaStore
import android.webkit.CookieManager
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

import androidx.core.content.FileProvider

import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.BridgeWebViewClient
import com.torbedex.app.activity.view.PwaFragment
import com.torbedex.app.common.extension.isNotInternalUrl
import com.torbedex.app.common.extension.openInExternalBrowser
import com.torbedex.app.constants.LoginMode
import com.torbedex.app.http.ApiConfig
import com.torbedex.app.tool.AppTool
import com.torbedex.app.utils.ContainsUtils
import com.torbedex.app.utils.DataReportUtils
import com.torbedex.app.utils.LogEventData
import com.torbedex.app.utils.LogEventType
import com.torbedex.app.utils.PerformanceType
import com.torbedex.app.utils.PermissionCallback
import com.torbedex.app.utils.PermissionUtil
import com.torbedex.app.utils.WebViewUtil
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient
import com.zing.zalo.zalosdk.oauth.ZaloSDK

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

import kotlin.text.Regex

import timber.log.Timber

/**
 * pwaFragment starts as the parent passed in; its setter is private, so only this class can change
 * it.
 */
class WebViewHelper(parent: PwaFragment) {
    /**
     * Computed once per helper from AppTool.getVersionName(). For example, a version name of 2.1.0
     * gives th1games_v2.1.0, which buildUserAgent appends after a space.
     */
    private val versionTag = "th1games_v${AppTool.getVersionName()}"
    var pwaFragment: PwaFragment? = parent
        private set
    /**
     * The bridge client is built again for each new BridgeWebView (PwaFragment makes a new one on
     * retry), so page messages reach the handlers of the view that is shown.
     */
    var bridgeWebView: BridgeWebView? = null
        set(value) {
            field = value
            bridgeClient = BridgeWebViewClient(value)
        }
    /**
     * The first client is built while bridgeWebView is still null; the bridgeWebView setter
     * replaces it, so page and navigation calls use the client of the last view assigned.
     */
    private var bridgeClient = BridgeWebViewClient(bridgeWebView)

    val chromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // Only full progress clears webViewState and dismisses the loading dialog; partial
            // values are just logged.
            if (newProgress == 100) {
                Timber.tag("DEBUG").d("\u2b55onProgressChanged")
                pwaFragment?.mViewModel?.webViewState?.value = false
                pwaFragment?.indexActivity?.dismissDialog()
            } else {
                Timber.tag("DEBUG").d("\u274conProgressChanged $newProgress")
            }
        }

        // The alert is confirmed at once, and returning true marks it as handled, so no dialog is
        // shown and the page continues immediately.
        override fun onJsAlert(view: WebView?, url: String?, message: String, result: JsResult?): Boolean {
            result?.confirm()
            return true
        }

        override fun onJsConfirm(
            view: WebView,
            url: String?,
            message: String,
            result: JsResult
        ): Boolean {
            // The dialog is built on the WebView's context, and each way of closing it settles
            // result: OK confirms, Cancel cancels, and a back or outside cancel goes through the
            // cancel listener. Returning true keeps the WebView's default dialog from appearing
            // while the page's confirm() waits.
            val builder = android.app.AlertDialog.Builder(view.context)
            builder.setMessage(message)
            builder.setPositiveButton(android.R.string.ok) { dialog: DialogInterface, which: Int ->
                confirmDialog(
                    result,
                    dialog,
                    which
                )
            }
            builder.setNegativeButton(android.R.string.cancel) { dialog: DialogInterface, which: Int ->
                cancelDialog(
                    result,
                    dialog,
                    which
                )
            }
            builder.setOnCancelListener { dialog -> cancelOnDismiss(result, dialog) }
            builder.show()
            return true
        }

        // Leaving the page is always allowed without asking the user.
        override fun onJsBeforeUnload(view: WebView?, url: String?, message: String?, result: JsResult): Boolean {
            result.confirm()
            return true
        }

        private fun cancelDialog(result: JsResult, dialog: DialogInterface, which: Int) {
            result.cancel()
        }

        // Dismisses the dialog and reports the cancel to the page.
        private fun cancelOnDismiss(result: JsResult, dialog: DialogInterface) {
            dialog.dismiss()
            result.cancel()
        }

        private fun confirmDialog(result: JsResult, dialog: DialogInterface, which: Int) {
            result.confirm()
        }

        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: android.webkit.WebChromeClient.FileChooserParams?
        ): Boolean {
            // With no fragment there is nowhere to hold the callback, so the request is claimed
            // and nothing is opened.
            if (pwaFragment == null) {
                return true
            }

            // A callback still pending from an earlier chooser is answered with null before it is
            // replaced, so the earlier request is not left waiting.
            if (pwaFragment?.filePathCallback != null) {
                pwaFragment?.filePathCallback?.onReceiveValue(null)
                pwaFragment?.filePathCallback = null
            }
            pwaFragment?.filePathCallback = filePathCallback
            // The fragment holds filePathCallback until its result handling answers it; in this
            // callback it is answered with null only when camera permission is refused.
            pwaFragment?.context?.let {
                PermissionUtil.requestCameraPermission(it, object : PermissionCallback {
                    override fun onResult(granted: Boolean) {
                        if (!granted) {
                            pwaFragment?.filePathCallback?.onReceiveValue(null)
                            pwaFragment?.filePathCallback = null
                            return
                        }

                        // The camera intent is offered only when some activity can handle it. It
                        // becomes null when no image file could be created, and the chooser then
                        // lists only the picker.
                        var takePictureIntent: Intent? = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        if (takePictureIntent?.resolveActivity(pwaFragment!!.requireActivity().packageManager) != null) {
                            var photoFile: File? = null
                            try {
                                photoFile = createImageFile()
                                takePictureIntent.putExtra("PhotoPath", pwaFragment?.cameraPhotoPath)
                            } catch (ex: IOException) {
                                ex.printStackTrace()
                            }
                            if (photoFile != null) {
                                // cameraPhotoPath stores the file: prefix followed by the absolute
                                // path of the new temp file.
                                pwaFragment?.cameraPhotoPath = "file:" + photoFile.absolutePath
                                val photoURI: Uri? = pwaFragment?.requireContext()?.let {
                                    // The content URI uses the FileProvider authority given here;
                                    // if pwaFragment is null, the URI falls back to Uri.fromFile
                                    // on the same file.
                                    FileProvider.getUriForFile(it,
                                        "com.th1games.oze.fileProvider", photoFile)
                                }
                                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    photoURI ?: Uri.fromFile(photoFile))
                            } else {
                                takePictureIntent = null
                            }
                        }
                        launchChooser(takePictureIntent)
                    }
                })
            }
            return true
        }

        private fun launchChooser(extraIntent: Intent?) {
            // The image picker is the chooser's main intent, and the camera intent, when present,
            // is added as an initial intent. With a null extraIntent the array is empty and only
            // the picker is listed. The result returns to the fragment under its
            // fileChooserRequestCode.
            val contentSelectionIntent = Intent(Intent.ACTION_PICK, null)
            contentSelectionIntent.setType("image/*")
            val intentArray = extraIntent?.let { arrayOf(it) } ?: arrayOf()

            val chooserIntent = Intent(Intent.ACTION_CHOOSER)
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent)
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray)

            pwaFragment?.apply {
                pwaFragment?.startActivityForResult(chooserIntent, this.fileChooserRequestCode)
            }
        }

        override fun onCreateWindow(
            view: WebView?,
            isDialog: Boolean,
            userGesture: Boolean,
            message: Message?
        ): Boolean {
            // When an indexActivity exists, a new WebView owned by it is handed back to the page
            // through the WebViewTransport in message, and urlClient takes its loads. The return
            // inside apply leaves onCreateWindow, so the super call runs only when there is no
            // activity.
            pwaFragment?.indexActivity?.apply {
                val popupWebView = WebView(this)
                popupWebView.webViewClient = urlClient
                val transport = message?.obj as WebView.WebViewTransport
                transport.webView = popupWebView
                message?.sendToTarget()
                return true
            }
            return super.onCreateWindow(view, isDialog, userGesture, message)
        }
    }

    val urlClient: WebViewClient = object : WebViewClient() {

        // Every URL is claimed by returning true. Classification 6 is passed to share, and any
        // other type is opened with openInExternalBrowser on the fragment's activity.
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            val type = ContainsUtils.classifyNewWindowUrl(url)
            when (type) {
                6 -> pwaFragment?.share(url)
                else -> {
                    pwaFragment?.requireActivity()?.openInExternalBrowser(url)
                }
            }
            return true
        }
    }

    val pageClient: WebViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            // The trace stop and the bridge's page-finished handling run only at progress 100. A
            // bridge exception is logged and swallowed, so it does not escape the WebView
            // callback.
            if (view.progress == 100) {
                Timber.tag("DEBUG").d("\u2b55onPageFinished")
                DataReportUtils.stopTrace(PerformanceType.open_app)
                try {
                    bridgeClient.onPageFinished(view, url)
                } catch (ex: Exception) {
                    Timber.tag("DEBUG").d("\u274emBridgeWebViewClient onPageFinish Fail")
                }
            } else {
                Timber.tag("DEBUG").d("\u274eonPageFinished")
            }
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            // Page start is passed only to the bridge client; the superclass method is not called.
            bridgeClient.onPageStarted(view, url, favicon)
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError
        ) {
            Timber.tag("DEBUG").d("onReceivedError ❎${error.errorCode} ${request?.url}")
            request?.url?.let {
                // Only a host lookup failure on the exact cachedUrl, compared as strings, is
                // reported to indexActivity.onWebError. Errors on other URLs are only logged.
                if (error.errorCode == android.webkit.WebViewClient.ERROR_HOST_LOOKUP) {
                    pwaFragment?.indexActivity?.cachedUrl?.let { defaultUrl ->
                        if (it.toString() == defaultUrl) {
                            pwaFragment?.indexActivity?.onWebError(error.errorCode)
                        }
                    }
                }
            }
            super.onReceivedError(view, request, error)
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            Timber.tag("DEBUG").d("onReceivedHttpError ❎${errorResponse?.statusCode} ${request?.url}")
            request?.url?.let {
                // An HTTP error on cachedUrl is reported with its status code, or 0 when there is
                // no response. Other URLs are classified: 4 goes back in agentWeb, 2 ends the
                // game, and the rest are ignored.
                if (it.toString() == pwaFragment?.indexActivity?.cachedUrl) {
                    pwaFragment?.indexActivity?.onWebError(errorResponse?.statusCode ?: 0)
                } else {
                    when (ContainsUtils.classifyHttpError(request)) {
                        4 -> pwaFragment?.agentWeb?.back()
                        2 -> pwaFragment?.endGame()
                        else -> {}
                    }
                }
            }
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            Timber.tag("onReceivedSslError").d("${error.url} ${error.certificate}")
            DataReportUtils.logEvent(
                LogEventType.ssl_certificate_error.name, LogEventData("URL", error.url.toString()),
                LogEventData("CERTIFICATE", error.certificate.toString())
            )
            // Cancelling stops the load. The URL and certificate are logged as an event first, so
            // every refused certificate is reported.
            handler.cancel()
            super.onReceivedSslError(view, handler, error)
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
            // response stays null unless case 0 finds cached data, so every other case falls
            // through to the superclass result.
            var response: WebResourceResponse? = null
            val type = ContainsUtils.classifyInterceptedRequest(request)
            when (type) {
                0 -> {
                    // Case 0 asks WebViewUtil for a cached response keyed by the URL, providerId
                    // and gameId, but only when PwaFragment.getGameOptionData() returns data.
                    PwaFragment.getGameOptionData()?.let {
                        Timber.tag("H5Cache").d("\u2b55shouldInterceptRequest: url = ${request.url}")
                        response = WebViewUtil.getCachedResponse(
                            pwaFragment?.indexActivity,
                            request.url.toString(),
                            it.providerId,
                            it.gameId
                        )
                    }
                }
                // Cases 2 and 3 start or end the game, case 7 switches the activity to user
                // landscape, and case 1020 reports that code to onWebError. None of them sets
                // response.
                2 -> pwaFragment?.startGame(request.url)
                3 -> pwaFragment?.endGame()

                7 -> pwaFragment?.indexActivity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
                8 -> {
                    // Case 8 rewrites the cookie for ApiConfig.BASE_URL, flushes the cookie store,
                    // signs out of the Zalo SDK and overwrites the saved account data.
                    CookieManager.getInstance().setCookie(ApiConfig.BASE_URL, "cuora_OZE=;")
                    CookieManager.getInstance().flush()
                    ZaloSDK.Instance.unauthenticate()
                    SharedHelper.saveAccountJson("")
                }
                1020 -> pwaFragment?.indexActivity?.onWebError(1020)
            }
            // The header checks run for every intercepted request, whatever its case. An
            // Authorization value is passed to saveToken each time it appears.
            if (request.requestHeaders != null) {
                if (request.requestHeaders.containsKey("Authorization")) {
                    request.requestHeaders["Authorization"]?.let { pwaFragment?.saveToken(it) }
                }
                if (request.requestHeaders.containsKey("X-TH1GAMES-PLATFORM")) {
                    request.requestHeaders["X-TH1GAMES-PLATFORM"] = "app"
                }
            }
            return response ?: super.shouldInterceptRequest(view, request)
        }

        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest
        ): Boolean {
            // Cases 1 and 5 start a Zalo or Facebook login and claim the navigation. Every other
            // URL is left to the bridge client.
            val type = ContainsUtils.classifyOverrideUrl(request)
            return when (type) {
                1 -> {
                    pwaFragment?.loginWithMode(LoginMode.Zalo)
                    true
                }
                5 -> {
                    pwaFragment?.loginWithMode(LoginMode.Facebook)
                    true
                }
                else -> {
                    // overlayVisible is set to whether the URL is external before the bridge decides
                    // on the navigation.
                    pwaFragment?.mViewModel?.overlayVisible?.value = isNotInternalUrl(request.url.toString())
                    // From API 24 the request form of the bridge method is used, and below that
                    // the URL-string form. Its boolean result decides whether the WebView goes on
                    // to load the URL.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        bridgeClient.shouldOverrideUrlLoading(view, request)
                    } else {
                        bridgeClient.shouldOverrideUrlLoading(view, request.url.toString())
                    }
                }
            }
        }
    }

    /**
     * Creates an empty file named from JPEG_, the current yyyyMMdd_HHmmss time and an underscore,
     * followed by createTempFile's generated part and .jpg, in the shared Pictures directory. The
     * generated part keeps two calls in the same second from colliding. An IOException from
     * createTempFile reaches the caller, which catches it and drops the camera option.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        return File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",  /* suffix */
            storageDir /* directory */
        )
    }

    // Removes the "Build...;" segment and "UCBrowser" from the agent and appends the app version tag
    fun buildUserAgent(userAgent: String, renameAndroidToApp: Boolean? = false): String {
        // For example, "Mozilla/5.0 (Linux; Android 10; Pixel Build/QP1A; wv)" with
        // renameAndroidToApp true becomes "(Linux; App 10; Pixel  wv)" after the Build step, with
        // two spaces left where the segment was. A space and versionTag are then appended.
        var userAgentString = when {
            // With renameAndroidToApp true, "Android" becomes "App" before the later steps run.
            userAgent.contains("Android") && renameAndroidToApp == true -> {
                userAgent.replace("Android", "App")
            }
            else -> userAgent
        }
        if (userAgentString.contains("Build")) {
            // Only the first match is removed, and it runs from Build to the nearest following
            // semicolon, the semicolon included.
            val cutData = Regex("Build(.*?);").find(userAgentString)?.value
            userAgentString = userAgentString.replace(cutData.toString(), "")
        }
        // Every occurrence of UCBrowser is removed before the tag is appended.
        return userAgentString.replace(Regex("UCBrowser"), "") + " " + versionTag
    }

}
