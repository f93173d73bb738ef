/*
 * Holds one reward record that Gson can fill from JSON. It carries nested metadata, translations,
 * a reward type object and a unit of measure.
 */
package com.jaltavia.library.model

import com.google.gson.annotations.SerializedName

/**
 * Only entityID and accountID use different names from their JSON keys, which are entityId and
 * accountId. Only pointInTime is nullable, and it defaults to null when built from Kotlin.
 */
data class ClReward(
    val jsonClass: String,
    val entityType: String,
    @SerializedName("entityId")
    val entityID: String,
    val rewardRank: List<Long>,
    val rewardName: String,
    val value: Double,
    val rewardType: String,
    val description: String,
    val delay: Long,
    val memberAcknowledgmentRequired: Boolean,
    val metadata: List<RewardMeta>,
    @SerializedName("accountId")
    val accountID: String,
    val period: Long,
    val created: String,
    val id: String,
    val translatableFields: List<TranslatableField>,
    val rewardTypeObject: RewardTypeObject,
    val unitOfMeasure: UnitOfMeasure,
    val pointInTime: String? = null
)
