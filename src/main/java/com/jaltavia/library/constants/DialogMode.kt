/*
 * Integer codes 1 to 4 naming which dialog kind to show.
 */
package com.jaltavia.library.constants

object DialogMode {
    const val Tournament: Int = 1
    const val PromotionTable: Int = 2
    const val UpgradeLevel: Int = 3
    const val ErrorCode: Int = 4

}
