/*
 * Integer reward states: 0 means available, 1 means disabled.
 */
package com.jaltavia.library.constants

object RewardStatus {
    const val AVAILABLE: Int = 0
    const val DISABLED: Int = 1
}
