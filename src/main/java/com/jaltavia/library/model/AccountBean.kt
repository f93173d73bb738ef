/*
 * Mutable account record holding sign-in and profile fields.
 */
package com.jaltavia.library.model

class AccountBean {
    /**
     * Fixed to app with no setter, so every instance reports the same value.
     */
    val from = "app"
    var id: String? = null
    var provider: String? = null
    var channel: String? = "official"
    var subchannel: String? = ""
    var accessToken: String? = null
    var dt: String? = null

    var name: String? = null
    var picture: String? = null
    var email: String? = null
    var phone: String? = null
    var countryCode: String? = null
    var password: String? = null
}
