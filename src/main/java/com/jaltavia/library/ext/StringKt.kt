/*
 * Extensions for parsing, trimming and abbreviating numeric text. unitFormat scales by thousands
 * with K/M/B/T suffixes through a shared formatter chosen by GlobalConstant.isVND, while
 * unitFormat2, which withdrawLimit calls, gives a fixed "k" form of the absolute value.
 */
@file:JvmName("StringKt")

package com.jaltavia.library.ext

import android.widget.EditText
import com.jaltavia.library.constants.GlobalConstant
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.pow

fun String.Double(): Double {
    return this.toDoubleOrNull() ?: 0.0
}

fun EditText.getValue(): String {
    return this.text.toString()
}

/**
 * Keeps the last five characters, e.g. "1234567" gives "34567".
 */
fun String.lastFiveNumber(): String {
    val s = this
    return if (s.length > 5) {
        s.substring(s.length - 5, s.length)
    } else {
        s
    }
}

fun EditText.setValue(value: String) {
    this.setText(value)
}

fun String.subZeroAndDot(): String {
    var s = this
    // "12.500" becomes "12.5" and "3.0" becomes "3"; text without a dot after its first character
    // is left unchanged.
    if (s.indexOf(".")> 0) {
        s = s.replace("0+?$".toRegex(), "") // 去掉多余的0
        s = s.replace("[.]$".toRegex(), "") // 如最后一位是.则去掉
    }
    return s
}

private val suffix: CharArray = charArrayOf(' ', 'K', 'M', 'B', 'T')
private val UnitFormat = if (GlobalConstant.isVND)  DecimalFormat("#0.##") else DecimalFormat("#0.00")

//dollar format
fun String.unitFormat(): String {
    val num = this.toDoubleOrNull() ?: return ""
    // For "1234567" the exponent is 6 and n = 2, so 1.234567 floors to "1.23 M"; zero, negatives,
    // values below 1000 and values from 10^15 up take the plain branch.
    val value =  floor(log10(num)).toInt()
    val n = value / 3
    var result: String

    NumberFormat.getInstance().isGroupingUsed = false
    if (value >= 3 && n < suffix.size) {
        val decimalFormat = UnitFormat
        decimalFormat.isGroupingUsed = false
        decimalFormat.roundingMode = RoundingMode.FLOOR
        result = decimalFormat.format(num / 10.0.pow((n * 3).toDouble())) + " " + suffix[n]
    }
    else {
        val decimalFormat = DecimalFormat("#.##")
        decimalFormat.isGroupingUsed = false
        decimalFormat.roundingMode = RoundingMode.FLOOR
        result = decimalFormat.format(num)
    }

    return result
}

//XXk
fun String.unitFormat2(): String {
    val numValue = this.toDoubleOrNull() ?: return ""
    // The sign is dropped, and values of 1000 or more are divided and cut to two decimals, e.g.
    // "-2500.5" gives "2.5k".
    var value = abs(numValue)
    val decimalFormat = DecimalFormat("#0.##").apply {
        decimalFormatSymbols = DecimalFormatSymbols().apply {
            decimalSeparator = '.'
        }
    }
    var result  = ""
    if (value >= 1000) {
        value /= 1000
        result = "${decimalFormat.format(BigDecimal("$value").setScale(2,BigDecimal.ROUND_DOWN).toDouble())}k"
    } else {
        result = decimalFormat.format(value)
    }

    return result
}

fun withdrawLimit(value: Double):String {
    // Only negative limits produce text, e.g. -1500.0 gives "1.5k"; zero or positive gives an
    // empty string.
    return if (value >= 0) "" else abs(value).toString().unitFormat2()
}

fun Double.subZeroAndDot(): String {
    return this.toString().subZeroAndDot()
}
