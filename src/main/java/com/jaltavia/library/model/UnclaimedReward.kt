/*
 * Holds one reward not yet claimed; points and reward source are integers, the rest strings.
 */
package com.jaltavia.library.model

data class UnclaimedReward(
    val createTime: String,
    val exchangeTransferId: String,
    val points: Int,
    val reward: String,
    val rewardSource: Int,
    val rewardType: String,
)
