/*
 * Describes a product with its type, account, adjustment factors and groups; Gson fills it from
 * JSON.
 */
package com.jaltavia.library.model

import com.google.gson.annotations.SerializedName

data class Product (
    val name: String,
    val productType: ProductType,
    @SerializedName("accountId")
    val accountID: String,
    val adjustmentFactor: Double,
    @SerializedName("productRefId")
    val productRefID: String,
    val actionAdjustmentFactors: List<ActionAdjustmentFactor>,
    val productGroups: List<String>,
    val z: List<ProductMetadata>? = null,
    val created: String,
    val id: String,
    val description: String? = null
)
