/*
 * Result record whose amount is a String, not Int; only amount and qrcode may be null.
 */
package com.jaltavia.library.model

data class payResult(
    val applyId: String,
    val amount: String?,
    val cdtime: String,
    val status: String,
    val deviceNumber: String,
    val name: String,
    val qrcode: String?,
    val remarks: String,
    val yltOrderNo: String
)
