/*
 * Checks the number and time helpers: grouping of amounts without decimals, parsing of number
 * strings and shortening with K/M or k suffixes, and conversion of dates to and from second
 * stamps, including a date that lacks its time part and the end of a day.
 */
package com.jaltavia.library.ext

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.ParseException
import java.util.Calendar
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ExtUtilsTest {

    @Test
    fun amountsAreGroupedWithoutDecimals() {
        assertNull(FormatUtil.doubleToString(null))
        // The halves go to the even neighbour: 1234.5 gives "1,234" and 1235.5 gives "1,236".
        assertEquals(listOf("0", "NaN", "1,234,567", "1,234", "1,236"),
            listOf(0.0, Double.NaN, 1234567.0, 1234.5, 1235.5).map { FormatUtil.doubleToString(it) })
        // formatBalance turns null into "" and cuts 1234.99 down to "1,234".
        assertEquals(listOf("", "0", "1,234"), listOf(null, 0.0, 1234.99).map { FormatUtil.formatBalance(it) })
        assertEquals("1,234,567", FormatUtil.formatBalance(1234567))
    }

    @Test
    fun numberStringsAreShortened() {
        // Text that is not a number becomes 0.0.
        assertEquals(listOf(1.5, 0.0), listOf("1.5".Double(), "x".Double()))
        assertEquals(listOf("67890", "123"), listOf("1234567890".lastFiveNumber(), "123".lastFiveNumber()))
        // Zeros after the point are removed, and so is a point left at the end, so "100.0" gives
        // "100".
        assertEquals(listOf("1.5", "100", "100", "2.5"), listOf("1.500".subZeroAndDot(), "100".subZeroAndDot(), "100.0".subZeroAndDot(), 2.50.subZeroAndDot()))
        // Suffix by thousands, cut (not rounded) to two decimals.
        assertEquals(listOf("12.34 K", "1.99 K", "1.15 K", "1.23 M", "999", "1.15", "0", ""),
            listOf("12345", "1999.999", "1150", "1234567", "999", "1.15", "0", "x").map { it.unitFormat() })
        // The sign is dropped, so "-2500" gives "2.5k", and text that is not a number gives "".
        assertEquals(listOf("1.99k", "2.5k", "500", ""), listOf("1999", "-2500", "500", "x").map { it.unitFormat2() })
        assertEquals(listOf("1.5k", ""), listOf(withdrawLimit(-1500.0), withdrawLimit(10.0)))
    }

    @Test
    fun stampsAndDatesConvertBothWays() {
        // The input must match "yyyy-MM-dd HH:mm", and the stamp is in seconds, which is why it is
        // multiplied by 1000 further down.
        val stamp = TimeUtil.DateToStamp("2023-07-04 10:30")
        assertEquals("2023-07-04 10:30:00", TimeUtil.StampToDate(stamp))
        assertEquals("04/07/2023", TimeUtil.StampToDate(stamp, "dd/MM/yyyy"))
        assertEquals("2023-07-04 10:30", TimeUtil.getDateTime(stamp.toString()))
        assertEquals("", TimeUtil.getDateTime("soon"))
        // 179,999 ms is 2.99 minutes, cut to 2.
        assertEquals(2L, TimeUtil.convertToMinutes(179_999))
        try {
            TimeUtil.DateToStamp("2023-07-04")
            fail()
        } catch (expected: ParseException) {
        }
        // getDateMaxDB moves the date to the last second of the same day, with the milliseconds
        // set to 0.
        val end = Calendar.getInstance().apply { time = TimeUtil.getDateMaxDB(Date(stamp * 1000)) }
        assertEquals(listOf(4, 23, 59, 59, 0), listOf(Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND).map { end[it] })
    }
}
