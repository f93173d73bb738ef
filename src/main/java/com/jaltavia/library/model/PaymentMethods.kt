/*
 * Names the methods offered for deposit and for withdrawal.
 */
package com.jaltavia.library.model

data class PaymentMethods(
    val deposit: List<String>,
    val withdraw: List<String>
)
