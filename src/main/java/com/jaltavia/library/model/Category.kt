/*
 * Pairs a category's display name with its identifier string.
 */
package com.jaltavia.library.model

data class Category(
    val category: String,
    val categoryId: String
)
