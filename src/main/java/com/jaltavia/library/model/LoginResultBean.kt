package com.jaltavia.library.model

/**
 * Result of a third-party sign-in (Facebook, Zalo), copied into an AccountBean for the app login.
 */
class LoginResultBean(var provider: String?) {
    var accessToken: String? = null
    var id: String? = null
    var name: String? = null
    var picture: String? = null
    var email: String? = null
}
