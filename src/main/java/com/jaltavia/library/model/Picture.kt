/*
 * Data class holding one nullable Data value; equality compares that value.
 */
package com.jaltavia.library.model

data class Picture(
    val data: Data?
)
