package com.jaltavia.library.model

/**
 * State of one payment transaction, as returned by the transaction check and the manual-form
 * transfer.
 */
data class TransactionBean(
    val applyId: String?,
    val status: String?
)
