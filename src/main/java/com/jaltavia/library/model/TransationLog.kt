/*
 * Immutable record of one transfer, with every field, amount and creation time included, kept as a
 * plain string.
 */
package com.jaltavia.library.model

data class TransationLog(
    val actualPaymentTransferNo: String,
    val amount: String,
    val applyId: String,
    val bankAccount: String,
    val createTime: String,
    val remark: String,
    val status: String,
    val transferType: String,
    val uitSite: String,
)
