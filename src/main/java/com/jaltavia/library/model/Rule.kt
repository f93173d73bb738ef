/*
 * Holds a rule's numeric bounds, achievement flag and withdrawal limit.
 */
package com.jaltavia.library.model

data class Rule(
    val achieve: Boolean,
    val differNextLevel: String,
    val greaterEqualThen: Double,
    val lessEqualThen: Double,
    val maxWithdrawAmount: Double
)
