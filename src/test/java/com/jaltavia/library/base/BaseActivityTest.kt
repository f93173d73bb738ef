package com.jaltavia.library.base

import android.view.View
import com.jaltavia.applib.R
import com.jaltavia.library.common.callback.ErrorCallback
import com.jaltavia.library.common.callback.LoadingCallback
import com.kingja.loadsir.callback.Callback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {

    class StateActivity : BaseActivity() {
        override fun getLayoutId() = R.layout.layout_empty
        fun show(callback: Class<out Callback>) = loadService.showCallback(callback)
        fun showSuccess() = loadService.showSuccess()
        fun layout() = loadService.loadLayout
    }

    @Test
    fun loadSirStatesSwapOverTheContent() {
        val activity = Robolectric.buildActivity(StateActivity::class.java).setup().get()
        val layout = activity.layout()
        val content = layout.contentView

        activity.show(ErrorCallback::class.java)
        val error = layout.getStateView(ErrorCallback::class.java)
        assertSame(layout, error.parent)
        assertEquals(View.INVISIBLE, content.visibility)

        activity.show(LoadingCallback::class.java)
        assertNull(error.parent)
        assertSame(layout, layout.getStateView(LoadingCallback::class.java).parent)
        // The loading callback keeps the content visible under it.
        assertEquals(View.VISIBLE, content.visibility)

        activity.showSuccess()
        assertNull(layout.getStateView(LoadingCallback::class.java).parent)
        assertEquals(View.VISIBLE, content.visibility)
    }
}
