/*
 * Enum names serve as trace names and as keys of the trace map.
 */
package com.torbedex.app.utils

enum class PerformanceType {
    open_app, game_loading
}
