/*
 * Carries one promotion's fields as plain values. Several fields are typed Any and accept a value
 * of any shape. Image lists are split between UrlData and AdUrl element types.
 */
package com.jaltavia.library.model

data class PromotionData(
    val adSmallUrl: List<UrlData>,
    val adUrl: List<AdUrl>,
    val bonusType: Int,
    val carouselUrl: List<Any>,
    val category: Int,
    val descrip: String,
    val endTime: Any,
    val maxBonus: Int,
    val operator: Any,
    val personalBonusOffUrl: List<UrlData>,
    val personalBonusOnUrl: List<UrlData>,
    val promotionsNo: String,
    val rewardList: Any,
    val site: String,
    val startTime: Any,
    val title: String,
    val turnoverLimitMultiple: Int,
    val weight: Any
)
