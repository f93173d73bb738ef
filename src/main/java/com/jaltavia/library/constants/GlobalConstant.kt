/*
 * Holds site flags derived from JaltaviaLibrary.SITE, fixed strings, and mutable settings shared
 * across the library.
 */
package com.jaltavia.library.constants

import com.jaltavia.library.JaltaviaLibrary

object GlobalConstant {

    /**
     * Read from JaltaviaLibrary.SITE on every access, so it follows SITE changes.
     */
    val isTyBoi: Boolean
        get() = JaltaviaLibrary.SITE.contains("TYBOI") || JaltaviaLibrary.SITE.contains("POSDEV")

    val isOze: Boolean
        get() = JaltaviaLibrary.SITE.contains("OZE") || JaltaviaLibrary.SITE.contains("ZAZA")

    /**
     * Computed once, when the object is first used, so unlike the getters above it keeps that
     * first SITE value.
     */
    val isVND: Boolean = isTyBoi || isOze

    val isFunny: Boolean
        get() = JaltaviaLibrary.SITE.contains("FK") || JaltaviaLibrary.SITE.contains("FC")

    /**
     * Also fixed at first use: "MM/dd" for Funny sites, otherwise "dd/MM"; as a var it can be
     * reassigned later.
     */
    var dateFormat = if (isFunny) "MM/dd" else "dd/MM"

    const val FNCCurrency = "USDT"

    const val DEPOSIT = "DEPOSIT"

    const val WITHDRAW = "WITHDRAW"

    var SYSTEM_INDEX_ID = ""

    var SYSTEM_MY_FAVORITE_ID = ""

    var tagOfTopGameCount = 1000
    var tagOfNewGameCount = 1000


}
