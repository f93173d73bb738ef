/*
 * Award record with points, discount and reward fields; only the awards list is reassignable and
 * defaults to null.
 */
package com.jaltavia.library.model

data class AwardsData(
    val award: Int,
    val points: Int,
    val originalPoints:Int,
    val discount:String,
    val reward:String,
    val type:String,
    val receiveReward:Int,
    val receiveNo:Int,
    var awards: List<Int>? = null
)
