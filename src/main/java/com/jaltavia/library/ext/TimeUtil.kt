/*
 * Converts between Unix timestamps in seconds and date strings in the default time zone, and moves
 * a Date to the end of its day. Each method creates its own SimpleDateFormat; parsing throws
 * ParseException, while the formatting methods return an empty string on any error.
 */
package com.jaltavia.library.ext

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * 时间戳
 */
object TimeUtil {

    private val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH)

    @JvmStatic
    @Throws(ParseException::class)
    fun DateToStamp(date: String): Long {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        // Parses in the default time zone and returns seconds by dividing the milliseconds by
        // 1000; text that does not match the pattern throws ParseException.
        return simpleDateFormat.parse(date).time / 1000
    }

    @JvmStatic
    fun StampToDate(stamp: Long): String {
        return try {
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            // The stamp is in seconds, so it is multiplied by 1000 to give the milliseconds the
            // formatter expects.
            simpleDateFormat.format(stamp * 1000)
        } catch (e: Exception) {
            ""
        }
    }

    @JvmStatic
    fun StampToDate(stamp: Long, format: String): String {
        return try {
            val simpleDateFormat = SimpleDateFormat(format, Locale.getDefault())
            simpleDateFormat.format(stamp * 1000)
        } catch (e: Exception) {
            ""
        }
    }

    // 毫秒转成分钟
    fun convertToMinutes(millis: Long): Long {
        // Truncates, so 119999 ms gives 1.
        return TimeUnit.MILLISECONDS.toMinutes(millis)
    }

    /**
     * 设置数据库查询的日期 设置为时间的23:59:59
     */
    fun getDateMaxDB(date: Date): Date {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar[Calendar.HOUR_OF_DAY] = 23
        calendar[Calendar.MINUTE] = 59
        calendar[Calendar.SECOND] = 59
        calendar[Calendar.MILLISECOND] = 0
        return calendar.time
    }

    fun getDateTime(time: String): String {
        return try {
            SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date(time.toLong() * 1000))
        } catch (e: Exception) {
            ""
        }
    }
}
