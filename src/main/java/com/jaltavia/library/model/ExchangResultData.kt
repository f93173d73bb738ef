/*
 * Holds exchange results: points, received reward values and unclaimed rewards, which allReward
 * totals.
 */
package com.jaltavia.library.model

data class ExchangResultData(
    val points: Int,
    val receiveRewards: List<Int>,
    val unclaimedReward: List<UnclaimedReward>
){
    /**
     * Converts each reward with toInt before summing, so an empty unclaimedReward list gives 0.
     */
    val allReward: Int
        get() = unclaimedReward.map { it.reward.toInt() }.sum()
}
