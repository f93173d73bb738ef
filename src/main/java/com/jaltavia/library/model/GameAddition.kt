/*
 * Holds a game's icon and navigate addition lists with an update time; the helpers only read
 * navigate.
 */
package com.jaltavia.library.model

data class GameAddition(
    var gameCode: String,
    val icon: List<AdditionData>,
    val navigate: List<AdditionData>,
    val updateTime: Long
) {
    fun hasNavigate(): Boolean = navigate.isNotEmpty()
    fun getNavigateSize(): Int = navigate.size
}
