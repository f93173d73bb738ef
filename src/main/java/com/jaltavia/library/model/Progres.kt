/*
 * Tracks a deposit toward an integer target and formats it as a fraction.
 */
package com.jaltavia.library.model

data class Progres(
    val achieve: Boolean,
    val date: String,
    val target: Int,
    val turnover: Int,
    var deposit: Double = 0.0
) {
    fun getNowProgress(): String? {
        // Truncates the deposit and caps it at the target: 150.7 of 100 gives "100/100", and 42.9
        // gives "42/100".
        deposit.toInt().takeIf { it >= target }?.let {
            return target.toString()+"/"+ target
        }
        return deposit.toInt().toString()+"/"+ target
    }
}
