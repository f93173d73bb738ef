/*
 * Integer flags: 0 for normal, 1 for tournament.
 */
package com.jaltavia.library.constants

object Tournament {

    const val NORMAL: Int = 0
    const val TOURNAMENT: Int = 1
}
