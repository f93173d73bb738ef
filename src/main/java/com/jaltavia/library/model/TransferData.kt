/*
 * Pairs a transfer amount with its transfer type, both kept as unparsed strings.
 */
package com.jaltavia.library.model

data class TransferData(
    val amount: String,
    val transferType: String,
)
