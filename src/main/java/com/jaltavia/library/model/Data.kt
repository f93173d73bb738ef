/*
 * Holds a url with integer width and height, plus the is_silhouette flag.
 */
package com.jaltavia.library.model

data class Data(
    val height: Int,
    val is_silhouette: Boolean,
    val url: String,
    val width: Int
)
