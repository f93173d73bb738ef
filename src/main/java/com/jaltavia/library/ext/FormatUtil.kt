/*
 * Formats numbers with thousands separators and no decimals through one shared DecimalFormat; null
 * input gives null or an empty string depending on the method.
 */
package com.jaltavia.library.ext

import java.text.DecimalFormat
import kotlin.math.floor

/**
 * Util 格式化
 */
object FormatUtil {

    private val mDecimalFormat = DecimalFormat("#,###")

    /**
     * 为0不使用前缀0
     */
    fun doubleToString(value: Double?): String? {
        return when {
            value == null -> null
            value.isNaN() || value.isInfinite() -> value.toString()
            value == 0.0 -> "0"
            else -> {
                mDecimalFormat.format(value)
            }
        }
    }

    /**
     * 不使用前缀 0 和 小数
     */
    fun formatBalance(value: Double?): String {
        // Floors before formatting, so 1234.9 gives "1,234" and -1.5 gives "-2".
        return when {
            value == null -> ""
            value == 0.0 -> "0"
            else -> mDecimalFormat.format(floor(value))
        }
    }

    fun formatBalance(value: Int): String {
        return mDecimalFormat.format(value)
    }
}
