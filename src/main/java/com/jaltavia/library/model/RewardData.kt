package com.jaltavia.library.model

import com.jaltavia.library.constants.RewardStatus

/**
 * 福利中心数据类
 */
data class RewardData(
    val amount: Double,
    val receiveStatus: Int,
    val receiveTime: String,
    val remark: String,
    val rewardName: String,
    val rewardType: String,
    val withdrawalMultiple: Int,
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
    override var subActivity: List<Any>? = null,
    override var activityBeginTime: String = ""
) : ActivityBase {
    /**
     * 是否可领取
     */
    val isAvailable get() = receiveStatus == RewardStatus.AVAILABLE
}
