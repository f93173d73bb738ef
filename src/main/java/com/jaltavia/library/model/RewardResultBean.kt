package com.jaltavia.library.model

/**
 * 领取结果
 */
data class RewardResultBean(
    val award: Int,
    val balance: String,
    val doubleRate: Double,
    val message: String,
    val type: String,
    val levelTitle: String,
    var activityType: Int = 0
)
