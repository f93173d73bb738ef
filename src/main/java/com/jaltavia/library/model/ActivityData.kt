/*
 * Holds one activity's fields for ActivityBase, plus getters that derive display values from them.
 * Each url getter returns the first entry of its optional list, or null when the list is null or
 * empty. bannerTime joins two formatted stamps into one range.
 */
package com.jaltavia.library.model

import com.jaltavia.library.constants.GlobalConstant
import com.jaltavia.library.ext.TimeUtil

data class ActivityData constructor(
    val ad_begin_time: Any? = null,
    val ad_end_time: Any? = null,
    val ad_small_url: List<AdUrl>? = null,
    val template: String = "",
    val tournament: Int? = null,
    var isSelect: Boolean? = false,
    var category: Int? = null,
    val bannerBeginTime:String?=null,
    val bannerEndTime:String?=null,
    val classification: String?=null,
    val carouselUrl:List<AdUrl>?=null,
    override var activityName: String = "",
    override var activityEndTime: String = "",
    override var activityNo: String = "",
    override var activityType: Int = 0,
    override var receiveNo: Int = 0,
    override var activityTypeName: String= "",
    override var ad_url: List<AdUrl>?=null,
    override var dayDivideHour: Int? = null,
    override var descrip: String = "",
    override var displayBeginTime: String= "",
    override var displayEndTime: String = "",
    override var name: String = "",
    override var subActivity: List<Any>?= null,
    override var activityBeginTime: String= ""

) :ActivityBase{
    /**
     * Starts from every default of the primary constructor, then sets only the activity type and
     * name.
     */
    constructor(type: Int, name: String) : this() {
        this.activityType = type
        this.name = name
    }
    val bannerTime: String
        get() = if (bannerBeginTime == null || bannerEndTime == null) {
            ""
        } else {
            // Both stamps must hold numeric text, since toLong throws NumberFormatException
            // otherwise; either one null gives "". Each is formatted with
            // GlobalConstant.dateFormat and they are joined by a hyphen.
            TimeUtil.StampToDate(bannerBeginTime.toLong(),GlobalConstant.dateFormat) + "-" + TimeUtil.StampToDate(bannerEndTime.toLong(),GlobalConstant.dateFormat)
        }

    val adUrlData: AdUrl?
        get() = if (ad_url.isNullOrEmpty()) {
            null
        } else {
            // ad_url is a var, so it is not smart-cast after the check; the !! relies on
            // isNullOrEmpty having already ruled out null.
            ad_url!![0]
        }
    val carouselUrlData: AdUrl?
        get() = if (carouselUrl.isNullOrEmpty()) {
            null
        } else {
            carouselUrl!![0]
        }
    /**
     * Drawn from ad_small_url, not ad_url, despite the name.
     */
    val menuUrl: AdUrl?
        get() = if (ad_small_url.isNullOrEmpty()) {
            null
        } else {
            ad_small_url!![0]
        }

    // 1 when a template is set, otherwise 0
    fun templateSort(): Int {
        return if (template.isNotEmpty() ) 1 else 0
    }
}
