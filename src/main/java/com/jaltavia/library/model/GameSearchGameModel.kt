/*
 * Wraps a game code with display state that is set after construction, enabled by default.
 */
package com.jaltavia.library.model

import com.jaltavia.library.data.GameModel

data class GameSearchGameModel(
    var gameCode: String,
) {
    var bgResource: Int = 0
    var gameModel: GameModel? = null
    var isBig: Boolean = false
    var isEnable: Boolean = true
}
