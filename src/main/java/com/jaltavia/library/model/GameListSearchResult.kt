/*
 * Pairs a traceId with a list of result strings, with no logic of its own.
 */
package com.jaltavia.library.model

data class GameListSearchResult(
    val traceId: String,
    val result: List<String>
)
