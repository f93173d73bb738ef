/*
 * Card deposit implementing depositBase, adding card type, code and serial to amount, transfer
 * type and method.
 */
package com.jaltavia.library.model

data class loadcartDeposit(
    override  var amount: Int,
    override val transferType: String,
    override val method: String,
    val card_type:String,
    val card_code:String,
    val card_seri:String
): depositBase
