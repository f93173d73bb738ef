/*
 * Describes a selectable search tag with its background index and localized name.
 */
package com.jaltavia.library.model

data class GameSearchDefaultTag(
    var id: String, //tagID
    var backGroundIndex: Int,
    var isSelect: Boolean,
    var name: I18n
)
