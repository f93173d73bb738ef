/*
 * Holds the detail payload for one activity and fills in the shared ActivityBase fields through
 * overridden mutable properties with defaults. Two computed properties derive values on each read:
 * gameList turns an empty game list into null, and allReward totals the unclaimed rewards or
 * yields zero when that list is null.
 */
package com.jaltavia.library.model

import java.math.BigDecimal

/**
 * Parameters without defaults, such as awards, progress, games, reward and luckyDrawPoints, must
 * be passed at construction, while the overridden vars can be reassigned afterwards.
 */
data class ActivityDetailData(
    val awards: List<Award>,
    val continueDays: Int,
    val doubleRates: List<Int>,
    val policy: String,
    val progress: List<Progres>,
    val receiveStatus: Int,
    val ruleName: String? = "",
    val games: List<BetGameData>,
    val reward: List<Reward>,
    val prizes: List<Any?>? = null,
    val luckyDrawPoints: Int,
    val unclaimedReward: List<UnclaimedReward>? = null,
    val playerRanking: RankingData? = null,
    val topRanking: List<RankingData>? = null,
    override var activityName: String = "",
    override var activityEndTime: String = "",
    override var activityNo: String = "",
    override var activityType: Int = 0,
    override var receiveNo: Int = 0,
    override var activityTypeName: String = "",
    override var ad_url: List<AdUrl>? = null,
    override var dayDivideHour: Int? = null,
    override var descrip: String = "",
    override var displayBeginTime: String = "",
    override var displayEndTime: String = "",
    override var name: String = "",
    override var subActivity: List<Any?>? = null,
    override var activityBeginTime: String = "",
    var ad_small_url: List<AdUrl>? = null,
    var deadline: String = "",
    var achieveStatus: Int = 0,
    var minimumDeposit: BigDecimal? = null,
    var rewardPercentage: BigDecimal? = null,
    var maximumBonus: BigDecimal? = null,
    var limitDepositAmount: BigDecimal? = null,
    var dayOfThePeriod: Int = 0,
    var totalAffiliate: Int = 0,
    var totalReceivedReward: Int= 0,
    var enableScratchIt: Boolean = false,
    var periodBeginTime: String= "",
    var periodEndTime: String= "",
    var currentEndTime: String= ""
) : ActivityBase {

    // Lets callers test for no games with one null check: games = [] gives null, and a non-empty
    // list is returned as it stands.
    val gameList: List<BetGameData>?
        get() = if (games.isNullOrEmpty()) null else games

    // Sum of the unclaimed reward amounts, which arrive as numeric strings
    val allReward: Int
        get() = unclaimedReward?.sumOf { it.reward.toInt() } ?: 0
}
