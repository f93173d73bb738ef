/*
 * Serves web view resource requests from files stored on disk and fetches missing ones in the
 * background for later requests. getCacheResource maps a request URL to a local path through the
 * provider's path patterns. If the file is present it opens it and touches its access time;
 * otherwise it returns null and starts downloadSourceFromUrl. Lookup and download share the same
 * pattern matching and the same file-name rewriting in replaceImageExtensionName, so a downloaded
 * file lands where a later lookup searches. isInsideFolder guards both directions, so a URL cannot
 * resolve to a path outside the provider folder.
 */
package com.jaltavia.library.cache

import android.content.Context
import android.util.Log
import android.webkit.MimeTypeMap
import android.webkit.WebResourceResponse
import com.jaltavia.library.common.utils.FileUtil
import com.jaltavia.library.constants.GameProvider
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.FileCallBack
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import okhttp3.Call
import okhttp3.Request

object H5CacheManager {
    private val TAG = H5CacheManager::class.java.simpleName
    /**
     * Image suffixes that get an underscore appended on disk, so a.png is stored as a.png_.
     */
    private val extensionArray = arrayOf(".png", ".gif", ".jpg", ".webp")
    /**
     * URLs ending with these suffixes are never served from the cache.
     */
    private val skipArray = arrayOf(".json", ".js")

    /**
     * Returns the path part of the URL chosen by a matching pattern, or null when the URL is
     * skipped or no pattern matches. When pathSkipArray is given the loop does not stop at a
     * match, so the last matching pattern decides the result. A skip entry found inside that
     * result clears it to null.
     */
    private fun filterUrlByPattern(
        url: String,
        pathPatternArray: Array<String>,
        pathSkipArray: Array<String>?
    ): String? {
        Log.i(TAG, "filterUrlByPattern - $url")
        for (skipStr in skipArray) {
            if (url.endsWith(skipStr)) {
                Log.d(TAG, "skipStr $skipStr （skipArray - $url）")
                return null
            }
        }
        // If decoding fails, the raw URL is used unchanged.
        var decodeUrl = url
        try {
            decodeUrl = URLDecoder.decode(url, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        var result: String? = null
        for (pattern in pathPatternArray) {
            val startIndex: Int
            if ("/\${KA_PREFIX}/res/" == pattern && decodeUrl.indexOf("/res/") != -1) {
                startIndex = decodeUrl.indexOf("/", 8)
                Log.d(TAG, "KA URL=$decodeUrl, startIndex = $startIndex")
            } else if (pattern.startsWith("/\${JILI_PREFIX}/") && decodeUrl.indexOf(
                    pattern.replace(
                        "/\${JILI_PREFIX}/",
                        "/"
                    )
                ) != -1
            ) {
                startIndex = decodeUrl.indexOf("/", 8)
            } else if (pattern.startsWith("/\${JDB_GTF_PREFIX}/") && decodeUrl.indexOf(
                    pattern.replace(
                        "/\${JDB_GTF_PREFIX}/",
                        "/"
                    )
                ) != -1
            ) {
                startIndex = decodeUrl.indexOf("/", 8)
            } else if (pattern.startsWith("/\${I8_PREFIX}/") && decodeUrl.indexOf(
                    pattern.replace(
                        "/\${I8_PREFIX}/",
                        "/"
                    )
                ) != -1
            ) {
                startIndex = decodeUrl.indexOf("/", 8)
            }else if (pattern.startsWith("/\${SKYWIND_PREFIX}/") && decodeUrl.indexOf(
                    pattern.replace(
                        "/\${SKYWIND_PREFIX}/",
                        "/"
                    )
                ) != -1) {
                startIndex = decodeUrl.indexOf("/", 8)
            } else if (decodeUrl.indexOf(pattern) != -1) {
                startIndex = decodeUrl.indexOf(pattern)
            } else {
                continue
            }
            var filterResult = decodeUrl.substring(startIndex)
            // Collapses each double slash into one, so /a//b.png becomes /a/b.png.
            val regex = Regex("\\/\\/")
            filterResult = regex.replace(filterResult, "\\/")
            result = filterResult
            if (pathSkipArray == null) {
                break
            }
            for (skip in pathSkipArray) {
                if (filterResult.indexOf(skip) != -1) {
                    result = null
                    break
                }
            }
        }
        return result
    }

    /*
    查找url
    將url解析後轉為本地的路徑，嘗試打開本地資源，如果未找到，使用原始資源，重定向保存
     */
    @JvmStatic
    fun getCacheResource(
        context: Context?,
        url: String,
        site: String,
        providerId: String,
        gameId: String
    ): WebResourceResponse? {
        val provider = GameProvider.fromId(providerId)
        val patternPaths = provider.getPatternPaths(gameId)
        val excludePaths = provider.skipPaths
        // A null from the filter means the URL is not cacheable, and the web view loads it
        // normally.
        val newUrl = filterUrlByPattern(url, patternPaths, excludePaths) ?: run {
            Log.i(TAG, "SKIP URL - $url")
            return null
        }
        // Cache files live under the site directory, then the provider, then the path taken from
        // the URL.
        val localFilePath = "${FileUtil.getAppDir(site)}${File.separator}${provider}"
        try {
            val filePath = "$localFilePath${replaceImageExtensionName(newUrl)}"
            val file = File(filePath)
            // The canonical path check rejects paths that step outside the provider folder, for
            // example through .. segments.
            if (!isInsideFolder(File(localFilePath), file)) {
                Log.i(TAG, "SKIP URL - $url")
                return null
            }
            Log.i(
                TAG,
                String.format("load cache file from - %s, is exists : %s", file.absolutePath, file.exists())
            )
            if (!file.exists()) {
                // A missing file takes the same route as a failed open: it is logged and a
                // download is started.
                throw IOException()
            } else {
                val inputStream: InputStream = BufferedInputStream(FileInputStream(file))
                // The MIME type is taken from the URL before renaming, so the underscore suffix
                // does not hide the extension.
                val mimeType = getMimeType(newUrl)
                CacheHelper.updateAccessTime(file)
                Log.i(TAG, "✅⭕️資源命中 - $url, replace with - $localFilePath$newUrl, TYPE=$mimeType")
                return WebResourceResponse(mimeType, "UTF-8", inputStream)
            }
        } catch (e: IOException) {
            Log.d(TAG, String.format("❎load - %s fail , url = %s", "$localFilePath$newUrl", url))
        }

        // The download only fills the cache for later requests; this request still returns null
        // and goes to the network.
        downloadSourceFromUrl(url,site,providerId, gameId)

        return null;
    }

    private fun getMimeType(newUrl: String): String? {
        var type: String? = null
        // The platform extension map is tried first. If it has no entry, a short suffix table
        // covers JSON, scripts and font files, and anything else yields null.
        val extension = MimeTypeMap.getFileExtensionFromUrl(newUrl) ?: return null
        type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        if (type == null) {
            type = if (newUrl.endsWith(".json")) {
                "application/json"
            } else if (newUrl.endsWith(".fnt")) {
                "font/opentype"
            } else if (newUrl.endsWith(".js")) {
                "text/javascript"
            } else if (newUrl.endsWith(".ttf")) {
                "font/ttf"
            } else if (newUrl.endsWith(".woff")) {
                "font-woff"
            } else if (newUrl.endsWith(".woff2")) {
                "font-woff2"
            } else {
                return null
            }
        }
        return type
    }

    /**
     * Matches the same way as filterUrlByPattern but keeps only the directory part, from the match
     * start up to (not including) the last slash. Every pattern is tried and the last match wins,
     * with no skip list. For example, /res/img/a.png with pattern /res/ gives /res/img.
     */
    private fun getSaveToPath(pathPatternArray: Array<String>, url: String): String? {
        var saveTo: String? = null
        for (pattern in pathPatternArray) {
            Log.d(TAG, "getSaveToPath - $pattern , $url")
            var startIndex = -1
            if ("/\${KA_PREFIX}/res/" == pattern && url.indexOf("/res/") != -1) {
                startIndex = url.indexOf("/", 8)
            } else if (pattern.startsWith("/\${JILI_PREFIX}/") && url.indexOf(
                    pattern.replace(
                        "/\${JILI_PREFIX}/",
                        "/"
                    )
                ) != -1
            ) {
                startIndex = url.indexOf("/", 8)
            } else if (pattern.startsWith("/\${JDB_GTF_PREFIX}/") && url.indexOf(
                    pattern.replace(
                        "/\${JDB_GTF_PREFIX}/",
                        "/"
                    )
                ) != -1
            ) {
                startIndex = url.indexOf("/", 8)
            } else if (pattern.startsWith("/\${I8_PREFIX}/") && url.indexOf(
                    pattern.replace(
                        "/\${I8_PREFIX}/",
                        "/"
                    )
                ) != -1
            ) {
                startIndex = url.indexOf("/", 8)
            } else if (pattern.startsWith("/\${SKYWIND_PREFIX}/") && url.indexOf(
                    pattern.replace(
                        "/\${SKYWIND_PREFIX}/",
                        "/"
                    )
                ) != -1
            ) {
                startIndex = url.indexOf("/", 8)
            } else {
                startIndex = url.indexOf(pattern)
            }
            if (startIndex != -1) {
                val end = if (url.lastIndexOf('/') == -1) {
                    url.length
                } else {
                    url.lastIndexOf('/')
                }
                saveTo = url.substring(startIndex, end)
            }
        }
        return saveTo
    }

    /**
     * Comparing canonical paths resolves .. segments and links. Adding the separator keeps a
     * sibling such as /base2 from passing as inside /base. Any IOException counts as outside.
     */
    private fun isInsideFolder(base: File, target: File): Boolean {
        return try {
            val basePath = base.canonicalPath
            val targetPath = target.canonicalPath
            targetPath == basePath || targetPath.startsWith(basePath + File.separator)
        } catch (e: IOException) {
            false
        }
    }

    /**
     * The same rewriting is applied on lookup and on save. For example, a.png?v=1 becomes
     * a.png_?v=1 and then a.png_%3Fv=1; %20 turns back into a space.
     */
    private fun replaceImageExtensionName(url: String?): String {
        if (url == null) {
            return ""
        } else {
            var regexStr: String = url
            for (str in extensionArray) {
                regexStr = regexStr.replace(str, "${str}_")
            }
            regexStr = regexStr.replace("?", "%3F")
            regexStr = regexStr.replace("%20", " ")
            return regexStr
        }
    }

    fun downloadSourceFromUrl(url: String, site: String, providerId: String, gameId: String) {
        val fileName = FileUtil.getFileName(url)
        // A URL without a file name has nothing to save and is ignored.
        if (fileName!!.isEmpty()) return
        var decodeUrl = url
        try {
            decodeUrl = URLDecoder.decode(url, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A URL that matches none of the provider's patterns is not downloaded.
        val saveFolder = getSaveToPath(
            GameProvider.fromId(providerId).getPatternPaths(gameId),
            decodeUrl
        ) ?: return
        // Makes sure exactly one separator sits between the provider folder and the saved subpath.
        var saveTo = if (!saveFolder.startsWith("/")) File.separator + saveFolder else saveFolder
        val providerFolder = "${FileUtil.getAppDir(site)}${File.separator}${providerId}"
        saveTo = "${providerFolder}${saveTo}"
        val saveName = replaceImageExtensionName(fileName)
        // Applies the same containment check as the lookup, this time to the final target file.
        if (!isInsideFolder(File(providerFolder), File(saveTo, saveName))) return
        Log.d(
            TAG,
            String.format("Download game resource - %s , path = %s , file = [%s]", decodeUrl, saveTo, saveName)
        )
        // The request runs asynchronously, and FileCallBack writes the response body to
        // saveTo/saveName. The overridden callbacks take no further action, so the caller learns
        // nothing about success or failure.
        OkHttpUtils.get().url(decodeUrl).addHeader("Referer", "referer")
            .build()
            .execute(object : FileCallBack(saveTo, saveName) {
                override fun onBefore(request: Request, id: Int) {
                    super.onBefore(request, id)
                }

                override fun inProgress(progress: Float, total: Long, id: Int) {

                }

                override fun onError(call: Call, e: Exception, id: Int) {

                }

                override fun onResponse(response: File, id: Int) {

                }
            })
    }
}
