/*
 * Holds one payment method's limits, fee, banks and logs.
 */
package com.jaltavia.library.model

data class PaymentDetail(
    val banks: List<Bank>?,
    val charge: String,
    val chargeUnit: String,
    val maximum: Int,
    val method: String,
    val minimum: Int,
    val processing: List<TransationLog>,
    val quota: Int,
    val sort: Int,
    val transferType: String,
    val withdrawConut: Int,
    val optional: List<Int>,
    val originalItem: List<Int>
) {
    /**
     * Only the exact unit "percentage" gives "1.5%" for charge "1.5"; other units return the
     * charge as is.
     */
    val chargeFormat: String
        get() = if (chargeUnit == "percentage") "$charge%" else "$charge"
}
