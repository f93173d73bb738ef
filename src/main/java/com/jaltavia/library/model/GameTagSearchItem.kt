/*
 * Holds one tag search hit with its type, score text and localized name.
 */
package com.jaltavia.library.model

data class GameTagSearchItem(
    val id: String,
    val type: String,
    val score: String,
    val i18n: I18n,
)
