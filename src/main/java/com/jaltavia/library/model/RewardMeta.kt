package com.jaltavia.library.model

/**
 * Reward metadata
 */
data class RewardMeta(
    val key: String,
    val value: String
)
