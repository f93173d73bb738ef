/*
 * Groups an I18n value with icon and navigate AdditionI18Base entries, with no logic of its own.
 */
package com.jaltavia.library.model

data class GameAdditionI18(
    val i18n: I18n,
    val icon: AdditionI18Base,
    val navigate: AdditionI18Base
)
