/*
 * Checks helpers in LocaleUtil, FileUtil and ListUtils. Locale tags are derived from
 * Locale.getDefault(), which the test changes and then restores. Device language is derived from
 * the resource configuration that Robolectric qualifiers set. File helpers write, read, name and
 * delete under the app cache folder, and read a display name from a ContentProvider that the test
 * registers. The list helpers are checked with null input, empty input and indexes out of range.
 */
package com.jaltavia.library.common.utils

import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class CommonUtilsTest {

    /** A document picker's provider: it gives a display name and no relative_path column. */
    class Picker : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            MatrixCursor(arrayOf("_display_name")).apply { addRow(arrayOf("slip.png")) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun appLanguageMapsToASupportedLocaleTag() {
        val saved = Locale.getDefault()
        try {
            // Each step sets the default locale and then reads the tag; "fr" has no tag of its own
            // and falls back to "en_US".
            val tags = listOf("en", "vi", "th", "fr").map { Locale.setDefault(Locale(it)); LocaleUtil.getLang() }
            assertEquals(listOf("en_US", "vi_VN", "th_TH", "en_US"), tags)
            // The default is still "fr" here, and isAppEnglish is false even though getLang gave
            // "en_US".
            assertFalse(LocaleUtil.isAppEnglish())
            // The device values follow the "vi" qualifier, not the default locale, which is still
            // "fr".
            RuntimeEnvironment.setQualifiers("vi")
            assertEquals(listOf("vi", true, false), listOf(LocaleUtil.getDeviceLanguage(), LocaleUtil.isDeviceVn(), LocaleUtil.isDeviceEnglish()))
        } finally {
            Locale.setDefault(saved)
        }
    }

    @Test
    fun filesAreWrittenReadAndNamed() {
        // The a/b folders are not created beforehand, so writeFile has to make the parent folders.
        val dir = File(RuntimeEnvironment.getApplication().cacheDir, "hb/a/b")
        val path = File(dir, "note.txt").path
        FileUtil.writeFile("one\ntwo", path, false)
        FileUtil.writeFile("\nthree", path, true)
        // The reader starts each line with "\n": "one", "two" and the appended "three" come back
        // as "\none\ntwo\nthree".
        assertEquals("\none\ntwo\nthree", FileUtil.getFileOutputString(path))
        // Writing without append replaces the old content, so only "\nnew" is read back.
        FileUtil.writeFile("new", path, false)
        assertEquals("\nnew", FileUtil.getFileOutputString(path))
        assertNull(FileUtil.getFileOutputString("$path.missing"))
        assertEquals("note.txt", FileUtil.getFileName(path))
        // The text after the last dot is returned, and a name with no dot or with a trailing dot
        // comes back whole.
        assertEquals(listOf("gz", "README", "dot."), listOf("a.tar.gz", "README", "dot.").map { FileUtil.getExtensionName(it) })
        assertTrue(FileUtil.deleteFile(File(path)))
        // A null file is reported as not deleted rather than raising an error.
        assertFalse(FileUtil.deleteFile(null))
        FileUtil.createDir(File(dir, "c").path)
        assertTrue(File(dir, "c").isDirectory)
        assertEquals("Download/OZE", FileUtil.getScopedStorageDir("OZE"))
        Robolectric.setupContentProvider(Picker::class.java, "picker")
        assertEquals("slip.png", FileUtil.getFileNameByUri(RuntimeEnvironment.getApplication(), Uri.parse("content://picker/document/7")))
    }

    @Test
    fun listHelpersHandleNullEmptyAndBounds() {
        val list = mutableListOf("a", "b", "c")
        // An index of -1 or 3 on a three-item list gives null instead of an exception.
        assertEquals(listOf("a", "c", null, null), listOf(ListUtils.getFirst(list), ListUtils.getLast(list), ListUtils.getItemWithIndex(list, -1), ListUtils.getItemWithIndex(list, 3)))
        assertNull(ListUtils.getLast(emptyList<String>()))
        assertEquals(listOf("b"), ListUtils.filter(list) { it == "b" })
        // Returns the one matching item, "c".
        assertEquals("c", ListUtils.filterObject(list) { it > "b" })
        assertNull(ListUtils.filterObject(null as List<String>?) { true })
        assertEquals(listOf("c", "b", "a"), ListUtils.reverse(list))
        assertArrayEquals(arrayOf("c", "b", "a"), ListUtils.converToSArray(list))
        // An empty list gives null, not an empty array.
        assertNull(ListUtils.converToSArray(emptyList<String>()))
        assertNull(ListUtils.getRandomItem(null as List<String>?))
        assertTrue(ListUtils.getRandomItem(list) in list)
    }
}
