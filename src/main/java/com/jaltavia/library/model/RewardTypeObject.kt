/*
 * Holds one reward type record deserialized from JSON.
 */
package com.jaltavia.library.model

import com.google.gson.annotations.SerializedName

/**
 * SerializedName maps the JSON key accountId onto the accountID property.
 */
data class RewardTypeObject(
    val jsonClass: String,
    val name: String,
    val key: String,
    val description: String,
    @SerializedName("accountId")
    val accountID: String,
    val system: Boolean,
    val unitOfMeasureType: String,
    val created: String,
    val id: String
)
