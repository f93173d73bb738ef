/*
 * Mutable holder for login input: provider, phone with country code, account and password.
 */
package com.jaltavia.library.model

data class LoginBean(
    var provider: String,
    var countryCode:String,
    var phone:String,
    var account: String,
    var password: String
)
