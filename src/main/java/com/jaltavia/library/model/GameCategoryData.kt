/*
 * Holds a named category with an id, its GameData list and a virtual integer.
 */
package com.jaltavia.library.model

data class GameCategoryData(
    val id: String,
    val list: List<GameData>,
    val name: String,
    val virtual: Int
)
