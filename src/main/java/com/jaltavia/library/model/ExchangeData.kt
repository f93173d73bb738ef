/*
 * Describes an exchange request; exchangeType defaults to 1 and numberOfTimes to 0.
 */
package com.jaltavia.library.model

data class ExchangeData(
    val activityNo: String,
    val exchangeAward: Int,
    val exchangeType: Int = 1,
    val numberOfTimes: Int = 0
)
