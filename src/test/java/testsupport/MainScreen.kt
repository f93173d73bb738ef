package testsupport

import android.net.Uri
import android.os.Looper
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebViewClient
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.torbedex.app.activity.view.IndexActivity
import com.torbedex.app.activity.view.PwaFragment
import com.torbedex.app.helper.SharedHelper
import org.json.JSONObject
import org.json.JSONTokener
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * The running main screen as the app builds it: IndexActivity, the PwaFragment it adds, and the
 * BridgeWebView with the clients WebViewHelper gave it (read back from the WebView).
 */
class MainScreen {
    val controller: ActivityController<IndexActivity>
    val activity: IndexActivity get() = controller.get()

    init {
        StandIn.server()
        SharedHelper.saveAccountJson(null) // no signed-in account left by an earlier test
        controller = Robolectric.buildActivity(IndexActivity::class.java).setup()
        idle()
    }

    val fragment get() = activity.supportFragmentManager.findFragmentByTag("PwaFragment") as PwaFragment
    val webView get() = fragment.agentWeb!!.webCreator.webView as BridgeWebView
    val pageClient: WebViewClient get() = shadowOf(webView).webViewClient
    val chromeClient: WebChromeClient get() = shadowOf(webView).webChromeClient
    val siteUrl get() = activity.cachedUrl!!
    val loadedUrl: String? get() = shadowOf(webView).lastLoadedUrl

    fun idle(ms: Long = 20) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Runs the main looper (and real time, for Rx and server work) until [done], at most [seconds]. */
    fun until(seconds: Int = 5, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            idle(); Thread.sleep(10)
        }
    }

    /** Sends a page message as the bridge script does (an iframe navigation to yy://message/…). */
    fun bridge(handler: String, data: String): Boolean {
        val msg = JSONObject().put("handlerName", handler).put("data", data).put("callbackId", "cb_1")
        return pageClient.shouldOverrideUrlLoading(webView, request("yy://message/" + Uri.encode(msg.toString())))
    }

    /** The data of the last answer sent back to the page. */
    fun bridgeAnswer(): String {
        val js = shadowOf(webView).lastEvaluatedJavascript
        val arg = JSONTokener(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')'))).nextValue() as String
        return JSONObject(arg).getString("responseData")
    }

    companion object {
        fun request(url: String, headers: MutableMap<String, String> = HashMap()) = object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = headers
        }
    }
}
