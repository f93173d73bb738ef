/*
 * Callback receiving a clicked game code and its position in the list.
 */
package com.torbedex.sabai99dev.ui.gamesearch.callback

interface SearchGameAdapterItemClickInterface {
    fun onItemClick(code: String, index: Int)
}
