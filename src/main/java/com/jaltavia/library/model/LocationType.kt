/*
 * Lists the location kinds, from none to lobby, as lowercase constants.
 */
package com.jaltavia.library.model

enum class LocationType{
    none,
    mission,
    ad,
    deposit_icon,
    coin,
    lobby,
}
