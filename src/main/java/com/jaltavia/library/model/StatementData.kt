/*
 * Holds one betting record, with the bet and win amounts kept as text.
 */
package com.jaltavia.library.model

/**
 * gameName is nullable and defaults to null.
 */
data class StatementData(
    val bet: String,
    val betTime: String,
    val gameId: String,
    val gameName: GameName?= null,
    val timeZone: String,
    val win: String
)
