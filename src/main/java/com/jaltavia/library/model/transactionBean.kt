/*
 * Transaction record outside depositBase; amount may be null, and receipt and method stay mutable,
 * method defaulting to empty.
 */
package com.jaltavia.library.model

data class transactionBean(
    val amount: Int?,
    val applyerAccountNumber: String,
    val applyerBankCode: String,
    val applyerHolderName: String,
    val depositTime: Long,
    var receipt: String?,
    val targetAccountNumber: String,
    val targetBankCode: String,
    val transferType: String,
    var method: String = ""
)
