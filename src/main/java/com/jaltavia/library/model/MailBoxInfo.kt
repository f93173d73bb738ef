/*
 * Holds a mailbox result: detail rows, a row count and a status flag.
 */
package com.jaltavia.library.model

data class MailBoxInfo(
    val detailRows: DetailRows,
    val rows: Int,
    val status: Boolean
)
