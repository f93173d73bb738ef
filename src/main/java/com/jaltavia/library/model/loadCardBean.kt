/*
 * Card top-up payload with card code, serial and type; method is mutable and has a default.
 */
package com.jaltavia.library.model

data class loadCardBean(
    val amount: Int,
    val card_code: String,
    val card_seri: String,
    val card_type: String,
    val transferType: String,
    var method:String=""
)
