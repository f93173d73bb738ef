/*
 * Nullable settings for each login provider, where phone is only a Boolean flag.
 */
package com.jaltavia.library.model

data class LoginMethods (
    val facebook: Facebook?,
    val line: Line?,
    val phone: Boolean?,
    val zalo: Zalo?
)
