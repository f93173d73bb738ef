/*
 * Runs BaseActivity under Robolectric to check two behaviours. Two back presses end every open
 * screen and call System.exit(0), which the test traps with a temporary SecurityManager so the JVM
 * keeps running. setLanguage switches the locale both of the current screen and of screens created
 * afterwards, so the test puts the default Locale back when it finishes.
 */
package com.jaltavia.library.base

import com.jaltavia.applib.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.security.Permission
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class BackAndLanguageTest {

    /**
     * Smallest concrete BaseActivity, with an empty layout, so the base class logic can run.
     */
    class Screen : BaseActivity() {
        override fun getLayoutId() = R.layout.layout_empty
    }

    /**
     * Carries the requested exit status out of checkExit as an exception, so the call stack
     * unwinds instead of the process ending.
     */
    private class Exit(val status: Int) : SecurityException()

    /** Runs [block], stopping a System.exit it makes (the test JVM must live on): the exit status, or null. */
    @Suppress("DEPRECATION", "removal")
    private fun exitStatusOf(block: () -> Unit): Int? {
        val previous = System.getSecurityManager()
        System.setSecurityManager(object : SecurityManager() {
            // Allows every other permission check, so installing this manager and running the
            // block are not refused.
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw Exit(status)
        })
        return try {
            block(); null
        } catch (e: Exit) {
            e.status
        } finally {
            // Puts back the earlier manager even when the block throws something else, so later
            // tests run without the exit trap.
            System.setSecurityManager(previous)
        }
    }

    @Test
    fun twoBackPressesWithinTwoSecondsExitTheApp() {
        // Two screens are open, to prove that the exit finishes all of them and not just the one
        // that got the back press.
        val first = Robolectric.buildActivity(Screen::class.java).setup().get()
        val second = Robolectric.buildActivity(Screen::class.java).setup().get()
        // The first press returns without exiting and leaves both screens open.
        @Suppress("DEPRECATION")
        assertNull(exitStatusOf { second.onBackPressed() })
        assertFalse(first.isFinishing || second.isFinishing)
        // The second press, made right after the first, exits with status 0 and finishes both
        // screens.
        @Suppress("DEPRECATION")
        assertEquals(0, exitStatusOf { second.onBackPressed() })
        assertTrue(first.isFinishing && second.isFinishing)
    }

    @Test
    fun setLanguageChangesTheLocaleOfTheActivityAndItsResources() {
        // setLanguage can change the JVM default locale, so it is saved here and restored in
        // finally.
        val before = Locale.getDefault()
        try {
            val controller = Robolectric.buildActivity(Screen::class.java).setup()
            controller.get().setLanguage("vi")
            // A screen built after setLanguage reports "vi" as well, so the choice outlives the
            // screen that made it.
            for (screen in listOf(controller.get(), Robolectric.buildActivity(Screen::class.java).setup().get())) {
                assertEquals(Locale("vi"), screen.getCurrentLanguage())
                assertEquals(Locale("vi"), screen.resources.configuration.locales[0])
            }
        } finally {
            Locale.setDefault(before)
        }
    }
}
