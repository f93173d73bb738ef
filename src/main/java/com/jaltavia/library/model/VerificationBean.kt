/*
 * Carries a verification request's number and id; ttl defaults to 299996.
 */
package com.jaltavia.library.model

data class VerificationBean(
    val number: String = "",
    val requestId: String = "",
    val ttl: Int = 299996
)
