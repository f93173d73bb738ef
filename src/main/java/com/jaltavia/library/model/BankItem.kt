/*
 * Bank list entry with name, code and an optional image URL.
 */
package com.jaltavia.library.model

data class BankItem(
    val bankName: String,
    val bankCode: String,
    val imageUrl: String? = ""
)
