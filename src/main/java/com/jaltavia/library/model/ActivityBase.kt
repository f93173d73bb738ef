/*
 * Contract for activity records: ids, type, time windows as strings, names, plus nullable
 * sub-activities and ad URLs.
 */
package com.jaltavia.library.model

interface ActivityBase {
    /**
     * Read-only here, like activityName and subActivity; implementers may still override it with a
     * var.
     */
    val receiveNo: Int
    var activityNo: String
    var activityType: Int
    var activityTypeName: String
    var activityBeginTime: String
    var activityEndTime: String
    var displayBeginTime: String
    var displayEndTime: String
    val activityName: String
    var name: String
    var descrip: String
    val subActivity: List<Any?>?
    /**
     * Nullable, so implementations may leave it unset.
     */
    var dayDivideHour: Int?
    var ad_url:List<AdUrl>?

}
