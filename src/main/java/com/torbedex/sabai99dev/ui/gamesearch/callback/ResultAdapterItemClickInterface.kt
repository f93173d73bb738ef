/*
 * Callback receiving a clicked GameTagSearchItem and its position in the list.
 */
package com.torbedex.sabai99dev.ui.gamesearch.callback

import com.jaltavia.library.model.GameTagSearchItem

interface ResultAdapterItemClickInterface {
    fun onItemClick(item: GameTagSearchItem, index: Int)
}
