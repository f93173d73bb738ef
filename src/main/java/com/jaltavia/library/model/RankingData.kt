/*
 * Describes one leaderboard entry and exposes display helpers for its avatar, rank and amount.
 */
package com.jaltavia.library.model

import com.jaltavia.library.ext.unitFormat

/**
 * 活動排行榜
 */
data class RankingData(
    val level: Int,
    val nickName: String?,
    val photo: String?,
    val ranking: String,
    val total: String,
    var position: Int?,
    var bgImage: String?
) {
    /**
     * Falls back to nickName when photo is null or empty, so the result can itself be null.
     */
    val avatar get() = if (photo.isNullOrEmpty()) nickName else photo

    // ranking為NOT_RANKED時，以「-」表示，否則回傳原本的排名
    fun rankOrder(): String = if (ranking.toUpperCase() == "NOT_RANKED") "-" else ranking

    // 金額格式化
    fun totalFormat() = total.unitFormat()
}
