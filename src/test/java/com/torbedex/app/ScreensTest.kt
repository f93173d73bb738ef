package com.torbedex.app

import android.widget.TextView
import com.th1games.oze.R
import com.torbedex.app.activity.MessageDialog
import com.torbedex.app.activity.NetErrorDialog
import com.torbedex.app.activity.WebErrorDialog
import com.torbedex.app.activity.view.IndexActivity
import com.torbedex.app.activity.view.PwaFragment
import com.torbedex.app.activity.view.SplashScreen
import com.torbedex.app.base.BasicDialogFragment
import com.jaltavia.library.model.ErrorBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    @Test
    fun splashAndMainScreenOpen() {
        val splash = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
        assertEquals("V 1.0.0", splash.findViewById<TextView>(R.id.tvVersion).text.toString())

        val index = Robolectric.buildActivity(IndexActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val fragment = index.supportFragmentManager.fragments.filterIsInstance<PwaFragment>().single()
        assertNotNull(fragment.viewDataBinding)
        assertNotNull(index.findViewById(R.id.ll_webView_box))
    }

    @Test
    fun eachDialogOpens() {
        val index = Robolectric.buildActivity(IndexActivity::class.java).setup().get()
        val dialogs = listOf(
            MessageDialog(ErrorBean("E1", null, "boom", "", "")) to "Notice",
            NetErrorDialog() to "Network error",
            WebErrorDialog("404") to "Page error",
        )
        for ((dialog, title) in dialogs) {
            (dialog as BasicDialogFragment).showDialog(index.supportFragmentManager)
            ShadowLooper.idleMainLooper()
            assertTrue(dialog.isAdded)
            assertEquals(title, dialog.requireView().findViewById<TextView>(R.id.tvTitle).text.toString())
            dialog.dismissDialog()
            ShadowLooper.idleMainLooper()
        }
    }
}
