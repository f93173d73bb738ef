/*
 * Deletes cached files under a site's app directory and keeps file access times current so that
 * age-based cleanup can work. delAllCache wipes every top-level entry except the images folder,
 * while delCache removes only files whose last access time is older than a given number of days.
 * Both run their deletion on a new background thread and return at once. updateAccessTime is
 * called on each cache hit, and that is what keeps recently used files out of delCache's reach.
 */
package com.jaltavia.library.cache

import android.app.Activity
import android.os.Build
import android.util.Log
import com.jaltavia.library.common.utils.FileUtil
import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.nio.file.attribute.BasicFileAttributeView
import java.nio.file.attribute.BasicFileAttributes
import java.nio.file.attribute.FileTime
import java.util.Calendar
import java.util.Date

object CacheHelper {
    val TAG: String = CacheHelper::class.java.simpleName

    /*
    清除所有緩存
     */
    fun delAllCache(site: String, activity: Activity? = null) {
        // Entry names are gathered here on the calling thread and only the deletion runs in the
        // background, so the list is fixed before any file is removed.
        val cacheFolder = FileUtil.getAppDir(site)
        val root = File(cacheFolder, "")
        val dirNameList = mutableListOf<String>()
        // maxDepth(1) keeps the walk to the folder and its direct children; nested content is
        // removed along with its parent through deleteRecursively.
        root.walk().maxDepth(1).filter { it.name != "images" }.forEach {
            dirNameList.add(it.name)
        }
        val thread = Thread {
            Log.i(TAG, "delAllCache")
            dirNameList.forEach { fileName ->
                Log.d(TAG, "fileNames - $fileName")
                // Errors are caught for each entry, so a failing item is logged and the loop goes
                // on to the next one.
                try {
                    val file = File(cacheFolder, fileName)
                    if (file.exists()) {
                        Log.d(TAG, "del fileNames - $fileName , ${file.path}")
                        file.deleteRecursively()
                    }
                } catch (ioe: IOException) {
                    Log.d(TAG, "IOException: $ioe")
                } catch (e: Exception) {
                    Log.d(TAG, "Exception: $e")
                }
            }
            Log.i(TAG, "✅ clear used cache finished")
        }
        thread.start()
    }

    /*
    清除N天以前的緩存
     */
    fun delCache(site: String, day: Int, activity: Activity? = null) {
        // Below API 26 the java.nio file attributes are not available, and the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val rightNow = Calendar.getInstance()
            // The cutoff is fixed when the call is made: day = 7 called on the 10th gives a cutoff
            // on the 3rd, so a file last accessed on the 1st is deleted.
            rightNow.add(Calendar.DAY_OF_MONTH, -1 * day)
            val firstLimitTime: Date = rightNow.time
            var total = 0
            var delCount = 0
            val thread = Thread {
                Log.i(TAG, "delCacheByDay")
                val siteDir = File(FileUtil.getAppDir(site))
                // Only regular files are deleted; directories stay in place even when they end up
                // empty.
                siteDir.walk().filter { it.isFile }.forEach { file ->
                    try {
                        total++
                        val path = file.toPath()
                        val attributes = Files.readAttributes(path, BasicFileAttributes::class.java)
                        val accessDate = Date(attributes.lastAccessTime().toMillis())
                        if (firstLimitTime > accessDate) {
                            file.delete()
                            Log.d(TAG, "Cache File - ${file.absolutePath}, $accessDate, 超過 $day 天")
                            delCount++
                        }
                    } catch (ioe: IOException) {
                        Log.d(TAG, "IOException: $ioe")
                    } catch (e: Exception) {
                        Log.d(TAG, "Exception: $e")
                    }
                }
                Log.i(
                    TAG,
                    "✅ clear finished Total Cache file count = $total , delete count = $delCount"
                )
            }
            thread.start()
        }
    }

    @Throws(IOException::class)
    fun updateAccessTime(file: File) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && file.isFile) {
            val path = file.toPath()
            val attribute = Files.getFileAttributeView(path, BasicFileAttributeView::class.java)
            val currentTime = System.currentTimeMillis()
            // The null arguments leave the last-modified and creation times as they are; only the
            // last access time moves to now, and that is the value delCache compares.
            attribute.setTimes(null, FileTime.fromMillis(currentTime), null)
        }
    }
}
