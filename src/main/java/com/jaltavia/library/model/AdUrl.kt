/*
 * Holds one url entry with its name, status and uid, as listed by ActivityData.
 */
package com.jaltavia.library.model

data class AdUrl constructor(
    val name: String,
    val status: String,
    val uid: Long,
    val url: String
)
