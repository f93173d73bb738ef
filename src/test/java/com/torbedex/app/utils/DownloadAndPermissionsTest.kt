/*
 * Robolectric tests of the main screen's download and storage-permission paths. In the first test,
 * a blob download makes the WebView load a javascript: URL that reads the blob with an XHR and
 * passes it to the page's "Android" interface. That interface takes a base64 data URL, inserts a
 * MediaStore Downloads row and writes the decoded bytes to that row. In the second test, each
 * fresh MainScreen asks for all-files access only when the app op is not allowed and the installer
 * is not the Play Store.
 */
package com.torbedex.app.utils

import android.app.AppOpsManager
import android.net.Uri
import android.os.Process
import android.provider.MediaStore
import android.provider.Settings
import android.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.MainScreen
import testsupport.StandIn
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class DownloadAndPermissionsTest {

    @Test
    fun blobDownloadIsReadFromThePageAndSavedInDownloads() {
        val s = MainScreen()
        val blob = "blob:${StandIn.server().baseUrl()}5f1c2e"
        shadowOf(s.webView).downloadListener.onDownloadStart(blob, "UA", "attachment", "text/plain", 5)
        val script = s.loadedUrl!!
        assertTrue(script.startsWith("javascript:") && script.contains("xhr.open('GET', '$blob', true)"))
        assertTrue(script.contains("Android.getBase64FromBlobData(reader.result)"))

        // The script hands the blob to the page's "Android" interface as a data URL.
        val resolver = shadowOf(s.webView.context.contentResolver)
        // The stream below is registered for row 1, the id the next insert is expected to receive
        // after this reset.
        resolver.setNextDatabaseIdForInserts(0)
        val saved = ByteArrayOutputStream()
        resolver.registerOutputStream(Uri.parse("${MediaStore.Downloads.EXTERNAL_CONTENT_URI}/1"), saved)
        val android = shadowOf(s.webView).getJavascriptInterface("Android") as JavaScriptInterface
        // NO_WRAP keeps the data URL on one line.
        android.getBase64FromBlobData("data:text/plain;base64," + Base64.encodeToString("hello".toByteArray(), Base64.NO_WRAP))
        val insert = resolver.insertStatements.last()
        assertEquals(MediaStore.Downloads.EXTERNAL_CONTENT_URI, insert.uri)
        assertEquals("text/plain", insert.contentValues.getAsString(MediaStore.Downloads.MIME_TYPE))
        // The name is "download_" plus digits, and the ".txt" extension follows from the
        // text/plain MIME type.
        assertTrue(insert.contentValues.getAsString(MediaStore.Downloads.DISPLAY_NAME).matches(Regex("download_\\d+\\.txt")))
        assertEquals("hello", saved.toString())
    }

    @Test
    fun startAsksOnceForAllFilesAccessWhenAnApkBuildLacksIt() {
        val app = RuntimeEnvironment.getApplication()
        fun allFiles(mode: Int) = shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName, mode)
        fun startAsks(): List<String?> {
            // Each call builds a new screen and drains every activity it started for result,
            // returning their actions in order.
            PermissionUtil.setInstance(null) // a new process
            val s = MainScreen()
            // generateSequence stops at the first null, so the list ends when no started activity
            // is left.
            return generateSequence { shadowOf(s.activity).nextStartedActivityForResult }.map { it.intent.action }.toList()
        }

        // MODE_ERRORED denies the op, so a sideloaded build asks exactly once.
        allFiles(AppOpsManager.MODE_ERRORED)
        assertEquals(listOf(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION), startAsks())
        app.packageManager.setInstallerPackageName(app.packageName, "com.android.vending")
        assertEquals(emptyList<String>(), startAsks()) // the store build keeps to scoped storage
        app.packageManager.setInstallerPackageName(app.packageName, null)
        // With no store installer and the op allowed, nothing is asked, so the request needs both
        // conditions.
        allFiles(AppOpsManager.MODE_ALLOWED)
        assertEquals(emptyList<String>(), startAsks())
    }
}
