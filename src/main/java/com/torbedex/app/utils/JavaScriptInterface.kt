package com.torbedex.app.utils

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import android.webkit.JavascriptInterface
import android.webkit.MimeTypeMap
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream

/**
 * Added to the page as "Android": receives the blob data that toBlobDownloadUrl reads and saves it
 * as a file in Downloads.
 */
class JavaScriptInterface(private val context: Context) {

    companion object {
        private const val INTERFACE_NAME = "Android"

        /**
         * For a blob: URL, the javascript: URL that reads the blob as a data URL and hands it to
         * getBase64FromBlobData; any other URL gives a javascript: URL that only logs.
         */
        @JvmStatic
        fun toBlobDownloadUrl(url: String): String {
            if (!url.startsWith("blob:")) {
                return "javascript: console.log('It is not a Blob URL');"
            }
            return "javascript: var xhr = new XMLHttpRequest();" +
                    "xhr.open('GET', '" + url + "', true);" +
                    "xhr.responseType = 'blob';" +
                    "xhr.onload = function(e) {" +
                    "    if (this.status == 200) {" +
                    "        var reader = new FileReader();" +
                    "        reader.readAsDataURL(this.response);" +
                    "        reader.onloadend = function() {" +
                    "            " + INTERFACE_NAME + ".getBase64FromBlobData(reader.result);" +
                    "        };" +
                    "    }" +
                    "};" +
                    "xhr.send();"
        }
    }

    /**
     * Takes a data URL ("data:<mime>;base64,<data>") and writes its bytes to a new file in
     * Downloads (through MediaStore from Android 10 on).
     */
    @JavascriptInterface
    fun getBase64FromBlobData(dataUrl: String) {
        val mimeType = dataUrl.substringAfter("data:").substringBefore(";")
        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) ?: "bin"
        val fileName = "download_${System.currentTimeMillis()}.$extension"
        val bytes = Base64.decode(dataUrl.substringAfter(","), Base64.DEFAULT)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values = ContentValues().apply {
                put(MediaStore.Downloads.DISPLAY_NAME, fileName)
                put(MediaStore.Downloads.MIME_TYPE, mimeType)
            }
            val uri = context.contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values) ?: return
            context.contentResolver.openOutputStream(uri)?.use { it.write(bytes) }
            Timber.tag("JS").d("saved $uri")
        } else {
            val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            dir.mkdirs()
            val file = File(dir, fileName)
            FileOutputStream(file).use { it.write(bytes) }
            Timber.tag("JS").d("saved ${file.absolutePath}")
        }
    }
}
