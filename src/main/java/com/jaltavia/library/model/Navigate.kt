/*
 * Pairs a mode and a title with a map of image strings keyed by string.
 */
package com.jaltavia.library.model

data class Navigate(
    val images: Map<String, String>,
    val mode: String,
    val title: String
)
