/*
 * Checks the game asset cache under the "OZE" app folder. A MainScreen's page client first
 * receives a game URL carrying provider_id and game_id. Later asset requests then miss once,
 * download in the background and are served from files named provider/game/path with a trailing
 * underscore. Some suffixes, skip paths and escaping paths are never stored. delAllCache keeps the
 * images folder, and starting MainScreen removes files that have not been used for more than ten
 * days. The file helper fakes those access ages.
 */
package com.jaltavia.library.cache

import android.webkit.WebResourceResponse
import com.jaltavia.library.common.utils.FileUtil
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.MainScreen
import testsupport.MainScreen.Companion.request
import testsupport.StandIn
import testsupport.awaitMain
import java.io.File
import java.net.URL
import java.nio.file.Files
import java.nio.file.attribute.FileTime

/** Game assets cached under the site's folder (H5CacheManager, CacheHelper), fetched from the stand-in server's files. */
@RunWith(RobolectricTestRunner::class)
class GameAssetCacheTest {
    private val base = StandIn.server().baseUrl()
    /**
     * A getter, so the folder is looked up again each time rather than fixed when the test object
     * is built.
     */
    private val root get() = File(FileUtil.getAppDir("OZE"))

    /**
     * Writes the path as the file's content and moves its last access time back by daysUnused days
     * of 86,400,000 ms; for 11 days that is 950,400,000 ms.
     */
    private fun file(path: String, daysUnused: Int = 0) = File(root, path).apply {
        parentFile!!.mkdirs()
        writeText(path)
        Files.setAttribute(toPath(), "lastAccessTime", FileTime.fromMillis(System.currentTimeMillis() - daysUnused * 86_400_000L))
    }

    @Test
    fun whileAGameRunsItsAssetsAreDownloadedOnceThenServedFromTheCache() {
        val s = MainScreen()
        fun intercept(url: String): WebResourceResponse? = s.pageClient.shouldInterceptRequest(s.webView, request(url))
        // Loading the game page records provider PG and game 126, which later asset URLs are
        // matched against.
        intercept("${base}game/play?provider_id=PG&game_id=126")
        try {
            val asset = "${base}shared/126/assets/bg.png"
            // The first request for an asset returns null, so the WebView loads it from the
            // network while the cache copy is written in the background.
            assertNull(intercept(asset))
            // The stored path is provider/game plus the path after the game folder, with "_" added
            // to the file name.
            val cached = File(root, "PG/126/assets/bg.png_")
            awaitMain { cached.exists() }
            val hit = intercept(asset)!!
            assertEquals("image/png", hit.mimeType)
            assertArrayEquals(URL(asset).readBytes(), hit.data.readBytes())
        } finally {
            // The game is ended in finally, so later tests never start with a running game.
            s.fragment.endGame()
        }
    }

    @Test
    fun skippedSuffixesSkipPathsAndPathsLeavingTheCacheAreNeverCached() {
        val app = RuntimeEnvironment.getApplication()
        val refused = listOf(
            "shared/126/main.js" to "PG", "shared/126/lines.json" to "PG", // skipped suffixes
            "h5/goral/api/list.png" to "KP", // a provider's skip path
            "shared/126/%2E%2E/%2E%2E/%2E%2E/escape.png" to "PG", // resolves outside the provider folder
        )
        // Passing the path as the assertion message names the URL that was wrongly served.
        for ((path, provider) in refused) assertNull(path, H5CacheManager.getCacheResource(app, base + path, "OZE", provider, "126"))
        H5CacheManager.getCacheResource(app, "${base}shared/126/ok.png", "OZE", "PG", "126")
        awaitMain { File(root, "PG/126/ok.png_").exists() }
        // The good download is known to have finished, and this extra wait gives any refused URL
        // time to be written if it ever were.
        Thread.sleep(200) // any other download would have landed by now
        // Walks the parent of the cache root, so a file that escaped the OZE folder would also
        // show up.
        val stored = root.parentFile!!.walk().filter { it.isFile }.map { it.relativeTo(root.parentFile!!).path }.toList()
        assertEquals(listOf("OZE/PG/126/ok.png_"), stored)
    }

    @Test
    fun clearCacheRemovesAllButImages() {
        file("PG/126/a.png_")
        file("KP/h5/b.js")
        file("images/logo.png")
        CacheHelper.delAllCache("OZE")
        awaitMain { !File(root, "PG").exists() && !File(root, "KP").exists() }
        assertTrue(File(root, "images/logo.png").exists())
    }

    @Test
    fun atStartFilesUnusedForTenDaysAreDeleted() {
        // Eleven and nine days sit on either side of the ten-day limit.
        val old = file("PG/126/old.png_", daysUnused = 11)
        val recent = file("PG/126/recent.png_", daysUnused = 9)
        // Only creating the screen is needed: the cleanup runs when it starts.
        MainScreen()
        awaitMain { !old.exists() }
        assertTrue(recent.exists())
        assertFalse(old.exists())
    }
}
