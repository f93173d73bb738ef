/*
 * Covers two things the main screen does for the page: the file chooser behind an upload input,
 * and resizing the content when the soft keyboard opens. The upload test goes through the camera
 * permission being denied and then granted. It then answers the chooser once with a picked image
 * and once from the camera with no data. The keyboard test builds MainScreen twice and sets the
 * default display's height as the visible frame, then reads the height given to the content view.
 */
package com.torbedex.app.helper

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.widget.FrameLayout
import androidx.core.content.FileProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDisplay
import org.robolectric.shadows.ShadowEnvironment
import testsupport.MainScreen

@RunWith(RobolectricTestRunner::class)
class UploadAndKeyboardTest {

    @Test
    fun uploadAsksForTheCameraThenHandsThePickedFileOrTakenPhotoToThePage() {
        val s = MainScreen()
        // Each call of the page's callback adds one entry, which is null when the page is told
        // that no file was chosen.
        val answers = mutableListOf<List<Uri>?>()
        fun showChooser() {
            // onShowFileChooser must return true, which means the app has taken the callback.
            assertTrue(s.chromeClient.onShowFileChooser(s.webView, { answers += it?.toList() }, null))
            s.idle()
        }

        // Denied: the page gets no file and no chooser opens.
        showChooser()
        val asked = shadowOf(s.activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        // The request is answered by hand with DENIED; the page must still be answered once, with
        // null, so its input is not left waiting.
        s.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        s.idle()
        assertEquals(listOf<List<Uri>?>(null), answers)
        assertTrue(generateSequence { shadowOf(s.activity).nextStartedActivity }.none { it.action == Intent.ACTION_CHOOSER })

        // Granted, with a camera app: the chooser offers the picker and the camera, which writes to a new file.
        val app = RuntimeEnvironment.getApplication()
        // Pictures inside external storage, as on a device; FileProvider reads its roots again for this test's folders.
        @Suppress("DEPRECATION")
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).parentFile!!.toPath())
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Registering an activity for ACTION_IMAGE_CAPTURE makes the camera intent resolvable, so
        // the chooser can add it as an initial intent.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera.app"; name = "Camera" } })
        showChooser()
        val chooser = shadowOf(s.activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val picker = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The main choice in the chooser is a picker limited to images.
        assertEquals(Intent.ACTION_PICK to "image/*", picker.action to picker.type)
        @Suppress("DEPRECATION")
        val camera = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!!.single() as Intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        @Suppress("DEPRECATION")
        assertNotNull(camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT))

        val picked = Uri.parse("content://media/external/images/media/7")
        // A result that carries data is taken as the picked file and handed to the page unchanged.
        shadowOf(s.activity).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(picked))
        assertEquals(listOf(picked), answers.last())

        showChooser()
        val second = shadowOf(s.activity).nextStartedActivityForResult.intent
        shadowOf(s.activity).receiveResult(second, Activity.RESULT_OK, Intent()) // the camera answers without data
        val photo = answers.last()!!.single().toString()
        // With no data in the result, the answer falls back to cameraPhotoPath, the file uri made
        // for EXTRA_OUTPUT.
        assertEquals(s.fragment.cameraPhotoPath, photo)
        assertTrue(photo.startsWith("file:") && photo.endsWith(".jpg"))
    }

    @Test
    fun keyboardShrinksTheContentToTheVisibleFrameAndItGrowsBack() {
        MainScreen()
        val s = MainScreen() // the main screen made again (as when recreated): onStart puts the listener on its own content
        val content = s.activity.findViewById<FrameLayout>(android.R.id.content).getChildAt(0)
        val root = content.rootView.height
        val display = shadowOf(ShadowDisplay.getDefaultDisplay())
        // Returns the height the layout listener gave the content after a layout pass in which the
        // visible frame ends at visibleBottom.
        fun keyboard(visibleBottom: Int): Int {
            display.setHeight(visibleBottom) // the window's visible frame ends where the soft keyboard begins
            content.viewTreeObserver.dispatchOnGlobalLayout()
            return content.layoutParams.height
        }
        // With a root of 2000: a visible bottom of 1000 hides half, so the content is cut to 1000;
        // at 2000 it returns to full height; at 1600 only 400 is hidden and the height stays 2000.
        assertEquals(root / 2, keyboard(root / 2))
        assertEquals(root, keyboard(root))
        assertEquals(root, keyboard(root * 4 / 5)) // a fifth is not a keyboard
    }
}
