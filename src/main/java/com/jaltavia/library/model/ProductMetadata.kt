/*
 * Pairs a locale-tag key with one string value.
 */
package com.jaltavia.library.model

data class ProductMetadata (
    val key: ProductMetadataKey,
    val value: String
)
