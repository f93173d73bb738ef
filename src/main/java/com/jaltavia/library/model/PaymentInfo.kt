/*
 * Bundles bank info, a bonus and untyped payment details under uidSite.
 */
package com.jaltavia.library.model

data class PaymentInfo(
    val bankInfo: List<BankInfo>,
    val bonus: Int,
    val paymentDetail: List<Any>,
    val uidSite: String
)
