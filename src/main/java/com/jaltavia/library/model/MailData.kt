/*
 * Carries one mail entry's fields; isRead, isSelected and isExpand are the only fields that can
 * change after construction, and getDate turns sendTime into a day/month string.
 */
package com.jaltavia.library.model

import java.text.SimpleDateFormat
import java.util.Date

data class MailData(
    val category: String,
    val content: String,
    val deadline: String,
    val from: String,
    val groupId: String,
    val image: String,
    val isDelete: Boolean,
    var isRead: Boolean,
    val amount: Double,
    val receiveNo: Int,
    val receiveStatus: Int,
    val sendTime: Long,
    val site: String,
    val subId: Long,
    val title: String,
    val to: String,
    val type: String,
    var isSelected: Boolean,
    var isExpand: Boolean
) {
    /**
     * Reads sendTime as epoch milliseconds and formats it in the default time zone, so 0 gives
     * 01/01 under UTC; any exception is printed and an empty string is returned.
     */
    fun getDate(): String {
        try {
            val dateFormat = SimpleDateFormat("dd/MM")
            return dateFormat.format(Date(sendTime))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return ""
    }
}
