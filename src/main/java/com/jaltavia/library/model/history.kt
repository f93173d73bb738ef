/*
 * One past transaction record; amount and paymentMethod may be null, and status is an integer.
 */
package com.jaltavia.library.model

data class history(
    val amount: String?,
    val applyId: String,
    val createTime: String,
    val paymentMethod: String?,
    val status: Int,
    val transferType: String
)
