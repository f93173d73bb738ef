/*
 * Holds one account's country code, password, phone, email, provider and optional token; only
 * provider is readable outside.
 */
package com.torbedex.app.model

data class Account(private val countryCode: String,
                   private val password: String,
                   private val phone: String,
                   private val email: String,
                   val provider: String,
                   private val token: String?)
