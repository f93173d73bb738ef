/*
 * Integer announcement types: 0 for normal, 3 for promotion.
 */
package com.jaltavia.library.constants

object Announcement {
    const val NORMAL: Int = 0
    const val PROMOTION: Int = 3
}
