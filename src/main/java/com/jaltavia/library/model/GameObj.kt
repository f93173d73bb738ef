/*
 * Declares the mutable status and display flags that GameData overrides as constructor properties.
 */
package com.jaltavia.library.model

interface GameObj {
    var g: String

    var status: String

    var isBig: Boolean

    var isFavorite: Boolean

    var isHotTag: Boolean

    var isNewTag: Boolean

    var hotNo: Int
}
