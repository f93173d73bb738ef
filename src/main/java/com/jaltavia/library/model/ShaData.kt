/*
 * Pairs a category string with a status string.
 */
package com.jaltavia.library.model

data class ShaData(
    val category: String,
    val status: String
)
