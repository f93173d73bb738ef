package com.jaltavia.library.common.utils

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils

import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.FileReader
import java.io.IOException

/**
 * Path and MediaStore helpers; most methods log or swallow IO errors instead of throwing.
 */
object FileUtil {
    /**
     * 获取根目录+指定子目录名
     *
     * @param site 目录名
     * @return 目录
     */
    @JvmStatic
    fun getAppDir(site: String) = Environment.getExternalStorageDirectory().toString() + File.separator + site

    /**
     * 获取自己选择的文件名
     *
     * @param ctx Context
     * @param uri Uri
     * @return 文件名
     */
    @JvmStatic
    fun getFileNameByUri(ctx: Context, uri: Uri): String {
        val contentResolver = ctx.contentResolver
        // A null cursor from the resolver yields an empty name.
        val cursor = contentResolver.query(uri, null, null, null, null) ?: return ""
        return if (cursor.count > 0) {
            cursor.moveToFirst()
            // A provider without a relative_path column (a document picker) still gives the name.
            val columnIndex = cursor.getColumnIndex("relative_path")
            val relativePath = if (columnIndex >= 0) cursor.getString(columnIndex) else null
            val nameIndex = cursor.getColumnIndexOrThrow("_display_name")
            val fileName = cursor.getString(nameIndex)
            cursor.close()
            fileName
        } else "".also { cursor.close() }
    }

    /**
     * 获取分区存储的文件目录
     *
     * @param site 目录名
     * @return 目录
     */
    @JvmStatic
    fun getScopedStorageDir(site: String) = Environment.DIRECTORY_DOWNLOADS + File.separator + site

    /**
     * 返回uri
     *
     * @param ctx Context
     * @param destFileDir 目录名
     * @param displayName 文件名
     * @return Uri
     */
    @JvmStatic
    fun getUriFromPath(ctx: Context, destFileDir: String, displayName: String): Uri? {
        // The exact name in destFileDir, whose relative path MediaStore keeps with a trailing slash.
        val cursor = ctx.contentResolver.query(
            MediaStore.Downloads.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Downloads.DISPLAY_NAME, MediaStore.Downloads._ID),
            MediaStore.Downloads.DISPLAY_NAME + " = ? AND " + MediaStore.Downloads.RELATIVE_PATH + " = ?",
            arrayOf(displayName, destFileDir.trimEnd('/') + "/"),
            null
        )

        cursor?.use {
            // Returns the first matching row's content URI, or null when nothing matches.
            while (it.moveToNext()) {
                val id = it.getLong(it.getColumnIndexOrThrow(MediaStore.Downloads._ID))
                val displayName = it.getString(it.getColumnIndex(MediaStore.Downloads.DISPLAY_NAME))
                val uri = ContentUris.withAppendedId(
                    MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                    id
                )
                println("XXXX uri= $uri")
                return uri
            }
        }
        return null
    }

    /**
     * 创建文件目录
     *
     * @param path 目录
     * @return 目录
     */
    private fun mkdirs(path: String): String {
        val dir = File(path)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return path
    }

    /**
     * 创建目录
     *
     * @param dirPath 目录
     */
    fun createDir(dirPath: String?) {
        // Null or empty paths are ignored; mkdirs failure is not reported.
        if (dirPath.isNullOrEmpty()) return
        val file = File(dirPath)
        if (!file.exists()) {
            file.mkdirs()
        }
    }

    /**
     * 删除文件
     *
     * @param file 文件
     */
    fun deleteFile(file: File?): Boolean {
        // False for null, and false when the delete itself fails.
        return file != null && file.delete()
    }

    /**
     * 获取Download指定子目录根目录
     * @return 路径
     */
    fun getDownloadDir(): String {
        return Environment.getExternalStorageDirectory().toString() + File.separator + "Download" + File.separator
    }

    /**
     * 获取文件后缀
     *
     * @param fileName 文件名
     * @return 后缀名
     */
    fun getExtensionName(fileName: String?): String? {
        // Example: "a.tar.gz" gives "gz"; a name with no dot or a trailing dot returns the whole
        // name.
        return if (fileName != null && fileName.isNotEmpty()) {
            val dot = fileName.lastIndexOf('.')
            if (dot > -1 && dot < fileName.length - 1) {
                fileName.substring(dot + 1)
            } else fileName
        } else fileName
    }

    /* *
     * 获取文件名字
     *
     * @param filePath 文件路径
     * @return 文件名
     */
    fun getFileName(filePath: String): String {
        var fullName = filePath
        try {
            if (!TextUtils.isEmpty(filePath)) {
                // Example: "/sdcard/x/a.txt" gives "a.txt"; a path without a separator is returned
                // unchanged.
                var split = filePath.lastIndexOf(File.separator)
                if (split != -1) {
                    fullName = filePath.substring(split + 1)
                }
            }
        } catch (e: Exception) {
            fullName = ""
        }
        return fullName
    }

    /**
     * 获取文件字符串
     *
     * @param path 文件路径
     * @return 文件内容
     */
    fun getFileOutputString(path: String?): String? {
        try {
            // A null path makes FileReader throw NullPointerException, which the IOException
            // handler does not catch.
            val inStream = BufferedReader(FileReader(path), 8192)
            val stringBuffer = StringBuilder()
            var line: String?
            inStream.use {
                while (inStream.readLine().also { line = it } != null) {
                    // A newline is prepended to every line, so non-empty output starts with "\n".
                    stringBuffer.append("\n")
                    stringBuffer.append(line)
                }
            }
            return stringBuffer.toString()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 读取sd卡是否存在
     * @return Boolean
     */
    fun isSdcardReady(): Boolean {
        return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    }

    /**
     * 将数据写入文件
     *
     * @param content 写入的内容
     * @param path 写入文件的路径
     * @param append 文件存在的情况下，是否接着之前内容继续写入
     * @return false when the file could not be created or written
     */
    fun writeFile(content: String, path: String?, append: Boolean): Boolean {
        try {
            val file = File(path)
            val fp = file.parentFile
            // Creates missing parent directories first; a path with no parent makes fp null.
            if (!fp.exists()) {
                fp.mkdirs()
            }
            if (!file.exists()) {
                file.createNewFile()
            }
            // With append false the file is truncated; content is always written as UTF-8.
            val stream = FileOutputStream(path, append)
            val bytes = content.toByteArray(Charsets.UTF_8)
            stream.use { it.write(bytes) }
            return true
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return false
    }

}
