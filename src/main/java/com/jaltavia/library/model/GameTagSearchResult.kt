/*
 * Wraps the list of tag search hits as one result.
 */
package com.jaltavia.library.model

data class GameTagSearchResult(
    val result: List<GameTagSearchItem>,
)
