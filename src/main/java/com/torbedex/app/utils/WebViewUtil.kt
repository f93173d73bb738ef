package com.torbedex.app.utils

import android.content.Context
import android.webkit.WebResourceResponse
import com.jaltavia.library.cache.H5CacheManager

object WebViewUtil {

    /**
     * Serves the game resource from the "OZE" cache; null lets the WebView load it from the
     * network.
     */
    fun getCachedResponse(context: Context?, url: String, providerId: String?, gameId: String?): WebResourceResponse? {
        if (providerId == null || gameId == null) {
            return null
        }
        return H5CacheManager.getCacheResource(context, url, "OZE", providerId, gameId)
    }
}
