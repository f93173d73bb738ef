/*
 * Holds three strings, stored under the keys en, vi and th.
 */
package com.jaltavia.library.model

data class Name(
    val en: String,
    val vi: String,
    val th: String
)
