/*
 * Maps WebView callback URLs to integer page-state codes by substring matching against the shared
 * ContainsContent patterns. Each classifier logs the request, then checks its own ordered list of
 * patterns and returns the code of the first match, or 0. The same pattern can give the same code
 * from different callbacks: the game play fragment yields 2 both on interception and on an HTTP
 * error.
 */
package com.torbedex.app.utils

import android.webkit.WebResourceRequest

object ContainsUtils {

    private val defaultContent = ContainsContent()   //如果url內容有更新直接改這裡

    // Returns the page-state code matched by the request's URL, or 0 when nothing matches.
    fun classifyInterceptedRequest(request: WebResourceRequest): Int {
        timber.log.Timber.tag("DEBUG").d("\u2B55" + "shouldInterceptRequest: url = " + request.url + " header = " + request.requestHeaders)
        // Order decides overlaps: a URL containing both the game play and game logout fragments
        // returns 2, never 3. A null URL matches nothing and gives 0.
        return when {
            request.url?.toString()?.contains(getUrlPatterns().getGamePlay()) == true -> 2
            request.url?.toString()?.contains(getUrlPatterns().getGameLogout()) == true -> 3
            request.url?.toString()?.contains(getUrlPatterns().getInLobby()) == true -> 7
            request.url?.toString()?.contains(getUrlPatterns().getCloudflareDomain()) == true -> 1020
            request.url?.toString()?.contains(getUrlPatterns().getUserLogout()) == true -> 8
            else -> 0
        }
    }

    fun classifyNewWindowUrl(url: String): Int {
        timber.log.Timber.tag("DEBUG").d("\u2B55" + "onCreateWindow: url = $url")
        return when {
            // Both conditions must hold, so a mobile Facebook URL without "share" in it gives 0.
            url.contains(getUrlPatterns().getMFacebookDomain()) && url.contains("share") -> 6
            else -> 0
        }
    }

    fun classifyOverrideUrl(request: WebResourceRequest): Int {
        timber.log.Timber.tag("DEBUG")
            .d("\u2B55\uFE0F" + "shouldOverrideUrlLoading: url = " + request.url + " header = " + request.requestHeaders)
        return when {
            request.url?.toString()?.contains(getUrlPatterns().getFacebookCallback()) == true -> 4
            request.url?.toString()?.contains(getUrlPatterns().getFacebookLogin()) == true -> 5
            request.url?.toString()?.contains(getUrlPatterns().getZaloLogin()) == true -> 1
            else -> 0
        }
    }

    fun classifyHttpError(request: WebResourceRequest): Int {
        timber.log.Timber.tag("DEBUG").d("\u2B55" + "onReceivedHttpError: url = " + request.url + " header = " + request.requestHeaders)
        return when {
            request.url?.toString()?.contains(getUrlPatterns().getGamePlay()) == true -> 2
            request.url?.toString()?.contains(getUrlPatterns().getFacebookCallback()) == true -> 4
            else -> 0
        }
    }


    /**
     * Every classifier reads its patterns through this accessor.
     */
    fun getUrlPatterns(): ContainsContent {
        return defaultContent
    }

}
