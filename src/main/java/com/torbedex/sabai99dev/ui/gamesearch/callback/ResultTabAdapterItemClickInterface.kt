/*
 * Callback receiving a clicked GameSearchDefaultTag and its position in the list.
 */
package com.torbedex.sabai99dev.ui.gamesearch.callback

import com.jaltavia.library.model.GameSearchDefaultTag

interface ResultTabAdapterItemClickInterface {
    fun onItemClick(item: GameSearchDefaultTag, index: Int)
}
