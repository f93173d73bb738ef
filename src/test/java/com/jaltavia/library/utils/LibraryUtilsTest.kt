/*
 * Checks the library's static helpers with fixed inputs: phone formatting, short dates, locale
 * reading, JSON comparison, list helpers, network state and URL scheme checks. Locale and
 * connectivity come from Robolectric. The test sets the default Locale, the resource qualifiers
 * and the shadow ConnectivityManager's active network itself, and puts the JVM default Locale back
 * afterwards.
 */
package com.jaltavia.library.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.jaltavia.library.model.GameBean
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class LibraryUtilsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun phoneNumbersAreFormattedAndStripped() {
        // With country code 66 the dashes and the leading 0 are dropped and the rest is grouped,
        // so 081-234-5678 becomes +66 81 234 5678.
        assertEquals("+66 81 234 5678", PhoneUtil.getFormatedPhoneNumber("081-234-5678", "66"))
        // A number that is too short, or a missing country code, gives an empty string rather than
        // null.
        assertEquals("", PhoneUtil.getFormatedPhoneNumber("12", "66"))
        assertEquals("", PhoneUtil.getFormatedPhoneNumber("0812345678", ""))
        // getALLPhoneNumber keeps the country code and drops only the + and spaces; getPhoneNumber
        // also drops the +66 prefix, yet "+1 555" keeps its +1 and only loses the space.
        assertEquals("66812345678", PhoneUtil.getALLPhoneNumber("+66 81 234 5678"))
        assertEquals("812345678", PhoneUtil.getPhoneNumber("+66 81 234 5678"))
        assertEquals("+1555", PhoneUtil.getPhoneNumber("+1 555"))
        assertEquals("", PhoneUtil.getPhoneNumber(null))
    }

    @Test
    fun shortDatesAreMonthAndDay() {
        assertEquals("07/04", DateUtils.getInstance().getShortDateStr("2023-07-04"))
        // Only yyyy-MM-dd input is read, so 2023-07-04 gives 07/04 and the dotted layout gives an
        // empty string.
        assertEquals("", DateUtils.getInstance().getShortDateStr("04.07.2023"))
    }

    @Test
    fun appAndDeviceLanguagesAreReadSeparately() {
        val saved = Locale.getDefault()
        try {
            RuntimeEnvironment.setQualifiers("th")
            Locale.setDefault(Locale.ENGLISH)
            // App language follows Locale.getDefault (English here) while device language follows
            // the resource qualifiers (th), so both can be true at once.
            assertEquals(listOf(true, true, false), listOf(LocaleUtil.isAppEnglish(), LocaleUtil.isDeviceThai(), LocaleUtil.isDeviceEnglish()))
            assertEquals("th", LocaleUtil.getDeviceLanguage())
            Locale.setDefault(Locale("vi"))
            assertEquals(listOf("vi", false), listOf(LocaleUtil.getAppLanguage(), LocaleUtil.isAppEnglish()))
        } finally {
            // The default Locale is JVM-wide, so it is restored for other tests.
            Locale.setDefault(saved)
        }
    }

    @Test
    fun jsonIsComparedByContent() {
        val a = GameBean().apply { id = "pg" }
        val b = GameBean().apply { id = "pg" }
        assertTrue(JsonUtil.same(a, b))
        assertFalse(JsonUtil.same(a, GameBean().apply { id = "kp" }))
        assertTrue(JsonUtil.same(listOf(a), listOf(b)))
        // Strings are parsed as JSON, so spacing does not matter, and two separate objects with
        // equal fields compare as the same.
        assertTrue(JsonUtil.same("""{"a":[1,2]}""", """{ "a" : [ 1, 2 ] }"""))
        assertFalse(JsonUtil.same("""{"a":1}""", """{"a":2}"""))
        // Unparseable text does not match; two null strings match, but a null and an object do
        // not.
        assertFalse(JsonUtil.same("{", "x"))
        assertTrue(JsonUtil.same(null as String?, null))
        assertFalse(JsonUtil.same(null as Any?, a))
    }

    @Test
    fun listHelpersHandleNullEmptyAndBounds() {
        val list = mutableListOf(1, 2, 3, 4)
        // Index 4 is past the end of a four-item list, so getItemWithIndex gives null rather than
        // throwing.
        assertEquals(listOf(1, 4, null), listOf(ListUtils.getFirst(list), ListUtils.getLast(list), ListUtils.getItemWithIndex(list, 4)))
        assertNull(ListUtils.getFirst(emptyList<Int>()))
        assertEquals(listOf(2, 4), ListUtils.filter(list) { it % 2 == 0 })
        // filterObject returns the first match, 3, or null when nothing matches.
        assertEquals(3, ListUtils.filterObject(list) { it > 2 })
        assertNull(ListUtils.filterObject(list) { it > 9 })
        assertNull(ListUtils.filter(null as List<Int>?) { true })
        // reverse turns the list around in place: the original list is reversed too, and the
        // string array below follows the new order.
        assertEquals(listOf(4, 3, 2, 1), ListUtils.reverse(list))
        assertEquals(listOf(4, 3, 2, 1), list)
        assertArrayEquals(arrayOf("4", "3", "2", "1"), ListUtils.converToSArray(list))
        assertNull(ListUtils.converList(emptyList<Int>()))
        assertNull(ListUtils.getRandomItem(emptyList<Int>()))
        assertEquals(7, ListUtils.getRandomItem(listOf(7)))
    }

    @Test
    fun networkStateFollowsTheActiveNetwork() {
        val cm = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        assertEquals(listOf(true, true, false), listOf(NetworkUtils.isNetworkConnected(app), NetworkUtils.isActiveNetworkWifi(app), NetworkUtils.isActiveNetworkMobile(app)))
        // isActiveNetworkMobile goes by type alone and is true while disconnected, whereas
        // isNetworkConnected is false.
        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED))
        assertEquals(listOf(false, false, true), listOf(NetworkUtils.isNetworkConnected(app), NetworkUtils.isActiveNetworkWifi(app), NetworkUtils.isActiveNetworkMobile(app)))
        cm.setActiveNetworkInfo(null)
        assertEquals(listOf(false, false, false), listOf(NetworkUtils.isNetworkConnected(app), NetworkUtils.isActiveNetworkWifi(app), NetworkUtils.isActiveNetworkMobile(app)))
    }

    @Test
    fun webAddressesAreMatchedByPrefix() {
        assertEquals(listOf(true, true, true), listOf("http://a", "https://a", "file:///a").map { WebAddressUtils.urlHasAcceptableScheme(it) })
        assertEquals(listOf(false, false, false), listOf("ftp://a", "HTTP://a", null).map { WebAddressUtils.urlHasAcceptableScheme(it) })
        assertTrue(WebAddressUtils.urlHasBackGameScheme("https://games.example/web/lobby/core/index.aspx?x=1"))
        // The full lobby path matches, while /web/ alone does not.
        assertFalse(WebAddressUtils.urlHasBackGameScheme("https://games.example/web/"))
    }
}
