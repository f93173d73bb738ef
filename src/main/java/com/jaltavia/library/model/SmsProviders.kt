/*
 * Wraps one FireMobileService value, read from the JSON key of that name.
 */
package com.jaltavia.library.model

data class SmsProviders(
    val FireMobileService: FireMobileService
)
