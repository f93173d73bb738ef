/*
 * Checks the in-app update path and the version comparison it rests on. The first test makes the
 * server report 1.0.1 against the app's 1.0.0 and accepts the dialog. It then opens the downloaded
 * APK as a zip, reads its manifest, and checks that the splash stays where it is. The finally
 * block sets the version back so that other tests see no update.
 */
package com.torbedex.app.common.utils

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torbedex.app.activity.view.IndexActivity
import com.torbedex.app.activity.view.SplashScreen
import com.torbedex.app.common.utils.UpdateApp.compareVersions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import testsupport.StandIn
import testsupport.awaitMain
import update.UpdateAppUtils
import java.time.Duration
import java.util.zip.ZipFile

@RunWith(RobolectricTestRunner::class)
class UpdateAppTest {

    /**
     * Collects the text of every TextView under a view, depth first, so dialog strings can be
     * checked without knowing the layout's ids.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun newerConfigVersionShowsTheUpdateDialogDownloadsTheApkAndHoldsTheSplash() {
        val server = StandIn.server()
        server.setVersion("1.0.1")
        try {
            val splash = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
            awaitMain { ShadowAlertDialog.getLatestAlertDialog() != null }
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            assertTrue(texts(dialog.window!!.decorView).containsAll(listOf("New version 1.0.1", "Version 1.0.1 is ready. Update now?")))

            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            // Waits for a download named after the offered version.
            awaitMain { UpdateAppUtils.getInstance().downloadedFile?.name == "OZE_v1.0.1_release.apk" }
            ZipFile(UpdateAppUtils.getInstance().downloadedFile).use { apk ->
                val manifest = apk.getInputStream(apk.getEntry("AndroidManifest.xml")).reader().readText()
                // The versionName must match the offered version, so the file is the one the
                // dialog promised.
                assertTrue(manifest.contains("android:versionName=\"1.0.1\""))
            }

            // Two seconds is past the splash's one-second wait; if no IndexActivity appears among
            // all started activities, the update is holding the app at the splash.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            val started = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.toList()
            assertFalse(started.any { it.component?.className == IndexActivity::class.java.name })
            assertFalse(splash.isFinishing)
        } finally {
            server.setVersion("1.0.0")
        }
    }

    @Test
    fun versionsCompareNumberByNumber() {
        // The parts compare as numbers: 10 > 9 in the third part, whereas a plain string compare
        // would put "1.0.9" after "1.0.10".
        assertTrue("1.0.10".compareVersions("1.0.9") > 0)
        assertTrue("10.0.0".compareVersions("9.9.9") > 0)
        // When the leading parts are equal, the version with more parts counts as greater.
        assertTrue("1.0.0.1".compareVersions("1.0.0") > 0)
        assertTrue("1.0.9".compareVersions("1.0.10") < 0)
        assertEquals(0, "1.0.0".compareVersions("1.0.0"))
    }
}
