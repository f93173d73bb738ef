/*
 * Callbacks for the index screen; onPwaReady's ready defaults to false when omitted.
 */
package com.torbedex.app.activity.view

import com.jaltavia.library.model.GameOptionData

interface IndexNavigator {
    fun onPwaReady(ready: Boolean = false)
    fun exitGame()
    fun onWebError(errorCode: Int)
    fun onGameLoaded(gameData: GameOptionData)
}
