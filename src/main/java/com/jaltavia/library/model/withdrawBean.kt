/*
 * Implements depositBase, also carrying the applyer's bank code and account number.
 */
package com.jaltavia.library.model

data class withdrawBean(
    override var amount: Int,
    override val transferType: String,
    override val method: String,
    val applyerBankCode: String,
    val applyerAccountNumber: String
) : depositBase
