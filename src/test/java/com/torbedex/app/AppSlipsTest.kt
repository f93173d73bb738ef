/*
 * Robolectric checks of the app shell: a denied camera permission, a JavaScript alert in the
 * page's BridgeWebView, bridge messages before and after a web error rebuilds that view, and a
 * permission the manifest requests. bridgeView finds whichever BridgeWebView is current. Each test
 * idles the main looper after every step, so posted fragment transactions and bridge replies run
 * before the asserts.
 */
package com.torbedex.app

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.net.Uri
import android.webkit.JsResult
import android.webkit.WebResourceRequest
import androidx.fragment.app.FragmentActivity
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.th1games.oze.R
import com.torbedex.app.activity.view.IndexActivity
import com.torbedex.app.utils.PermissionCallback
import com.torbedex.app.utils.PermissionUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.net.URLEncoder

@RunWith(RobolectricTestRunner::class)
class AppSlipsTest {

    /**
     * Searches the web view box depth-first for the first BridgeWebView; the !! fails the test
     * when there is none.
     */
    private fun bridgeView(index: IndexActivity): BridgeWebView {
        fun find(v: View): BridgeWebView? = v as? BridgeWebView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(index.findViewById(R.id.ll_webView_box))!!
    }

    @Test
    fun cameraDenialReportsFalse() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var result: Boolean? = null
        PermissionUtil.requestCameraPermission(activity, object : PermissionCallback {
            override fun onResult(granted: Boolean) { result = granted }
        })
        ShadowLooper.idleMainLooper()
        // The platform answers the request: denied (and, under Robolectric, not to be asked again).
        val asking = activity.supportFragmentManager.fragments.last()
        @Suppress("DEPRECATION")
        asking.onRequestPermissionsResult(0x5EC2, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        ShadowLooper.idleMainLooper()
        assertEquals(false, result)
    }

    @Test
    fun jsAlertIsAnswered() {
        val index = Robolectric.buildActivity(IndexActivity::class.java).setup().get()
        val view = bridgeView(index)
        var answered = false
        val result = JsResult(object : JsResult.ResultReceiver {
            override fun onJsResultComplete(result: JsResult) { answered = true }
        })
        // JsResult's confirm and cancel both end in onJsResultComplete, so answered shows that the
        // alert was settled, without saying which way.
        shadowOf(view).webChromeClient!!.onJsAlert(view, view.url, "hello", result)
        assertTrue(answered)
    }

    @Test
    fun pageMessagesReachTheNewBridgeAfterRetry() {
        val index = Robolectric.buildActivity(IndexActivity::class.java).setup().get()
        val message = "{\"handlerName\":\"getAuth\",\"data\":\"\",\"callbackId\":\"cb_1\"}"
        val url = "yy://message/" + URLEncoder.encode(message, "UTF-8")
        fun askPage(view: BridgeWebView): String? {
            shadowOf(view).webViewClient!!.shouldOverrideUrlLoading(view, object : WebResourceRequest {
                override fun getUrl() = Uri.parse(url)
                override fun isForMainFrame() = true
                override fun isRedirect() = false
                override fun hasGesture() = false
                override fun getMethod() = "GET"
                override fun getRequestHeaders() = emptyMap<String, String>()
            })
            ShadowLooper.idleMainLooper()
            // The bridge answers by evaluating JavaScript, so the last script run holds the reply.
            return shadowOf(view).lastEvaluatedJavascript
        }
        val first = bridgeView(index)
        assertTrue(askPage(first)!!.contains("cb_1"))

        // -2 is WebViewClient.ERROR_HOST_LOOKUP; confirming the dialog it raises builds a new
        // BridgeWebView, which must answer the same message.
        index.onWebError(-2)
        ShadowLooper.idleMainLooper()
        index.supportFragmentManager.fragments.first { it.view?.findViewById<View>(R.id.btnConfirm) != null }
            .requireView().findViewById<View>(R.id.btnConfirm).performClick()
        ShadowLooper.idleMainLooper()
        val second = bridgeView(index)
        assertNotSame(first, second)
        assertTrue(askPage(second)!!.contains("cb_1"))
    }

    @Test
    fun manifestGrantsKillBackgroundProcesses() {
        val app = RuntimeEnvironment.getApplication()
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS)
        assertTrue(info.requestedPermissions!!.contains(Manifest.permission.KILL_BACKGROUND_PROCESSES))
    }
}
