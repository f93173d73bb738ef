/*
 * Holds an award amount, a discount string, original and current points, and optional user points,
 * with helpers that turn them into display strings.
 */
package com.jaltavia.library.model

import com.jaltavia.library.ext.unitFormat
import java.math.BigInteger

data class Award(
    val award: Int,
    val discount: String,
    val originalPoints: Int,
    val points: BigInteger,
    var userPoints: BigInteger?
) {
    fun awardFormat(): String {
        return award.toString()
    }

    fun pointsFormat(): String {
        return points.toString().unitFormat()
    }

    /**
     * True only when discount parses as a number above zero: "0.5" gives true, while "0" or text
     * that is not a number gives false.
     */
    fun hasDiscount(): Boolean {
        return discount.toDoubleOrNull()?.let {
            it > 0
        } ?: false
    }
}
