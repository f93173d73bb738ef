/*
 * Extension and top-level helpers for JSON parsing, WebView URL handling, click debouncing,
 * opening links and toasts. buildTokenUrl and isNotInternalUrl read ApiConfig.PWA_URL, which
 * updateApiConfigFromUrls rewrites from a ConfigBean, so their results follow the value it last
 * set.
 */
package com.torbedex.app.common.extension

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.webkit.CookieManager
import android.widget.Toast
import com.jaltavia.library.model.ConfigBean
import com.torbedex.app.http.ApiConfig
import com.torbedex.app.utils.DebouncingOnClickListener
import org.json.JSONObject

/**
 * Returns null instead of throwing when the string is not valid JSON.
 */
fun String.toJsonObject(): JSONObject? = try { JSONObject(this) } catch (_: Exception) { null }


/**
 * Appends the URL-encoded target as the x query parameter, so "a b" becomes PWA_URL + "/?x=a%20b";
 * a null url returns null.
 */
fun buildTokenUrl(url: String?): String? {
    val baseAuthority = ApiConfig.PWA_URL
    val fullUrl = "$baseAuthority/?x=${Uri.encode(url)}"
    return if (url == null) null else fullUrl
}

fun Context.getWebViewContext(): Context {
    var ctx = this
    // Below API 23, WebViews get the application context instead of this one.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        ctx = ctx.applicationContext
    }
    return ctx
}

fun isNotInternalUrl(url: String): Boolean {
    val domain = ApiConfig.PWA_URL
    return !url.startsWith(domain) && !url.startsWith("yy://")
}

fun View.setDebouncedClickListener(delay:Long=200L,doClick:(View) ->Unit)
{
    this.setOnClickListener(DebouncingOnClickListener(delay,doClick))
}

fun Context.openInExternalBrowser(url: String) {
    try {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        Toast.makeText(this, "No application that can handle this link found", Toast.LENGTH_SHORT).show()
    }
}

fun ConfigBean.updateApiConfigFromUrls() {
    val urls = this.urls ?: return
    val appWebview = urls.appWebview?.takeIf { it.isNotEmpty() } ?: urls.pwa
    val appWebviewUrl = Regex("""https://(.*?)/""")
        .find(appWebview)
        ?.value

    ApiConfig.PWA_URL = appWebviewUrl ?: appWebview
}

fun Context.showToast(message: CharSequence) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

/**
 * Any exception from CookieManager.getInstance is taken to mean WebView can't be used.
 */
fun isWebViewAvailable(): Boolean {
    return try {
        CookieManager.getInstance()
        true
    } catch (_: Exception) {
        false
    }
}
