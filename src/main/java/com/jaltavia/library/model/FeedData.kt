/*
 * Bundles announcements, broadcasts and optional mailbox info; each helper treats a missing
 * mailbox as nothing unread, giving false or 0.
 */
package com.jaltavia.library.model

data class FeedData(
    val announcementList: AnnouncementList,
    val broadcastList: BroadcastList,
    val mailBoxInfo: MailBoxInfo?
){
    /**
     * True only when the SYSTEM count in detailRows is above 0.
     */
    fun hasUnReadSystem(): Boolean{
        return if (mailBoxInfo == null){
            false
        }else{
            mailBoxInfo.detailRows.SYSTEM > 0
        }
    }

    fun mailBadgeCount(): Int{
        return mailBoxInfo?.rows ?: 0
    }

    fun mailSystemCount(): Int{
        return mailBoxInfo?.detailRows?.SYSTEM ?: 0
    }
}
