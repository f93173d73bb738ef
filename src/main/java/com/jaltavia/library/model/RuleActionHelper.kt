/*
 * Holds one rule action record deserialized from JSON.
 */
package com.jaltavia.library.model

import com.google.gson.annotations.SerializedName

/**
 * Gson gives untyped metadata items generic types, so JSON objects arrive as maps.
 */
data class RuleActionHelper(
    val jsonClass: String,
    val name: String,
    val key: String,
    val description: String,
    @SerializedName("accountId")
    val accountID: String,
    val system: Boolean,
    val metadata: List<Any>,
    val created: String,
    val id: String
)
