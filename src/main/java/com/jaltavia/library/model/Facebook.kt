/*
 * Holds Facebook client credentials, callback and redirect URIs, requested scopes and profile
 * fields.
 */
package com.jaltavia.library.model

data class Facebook (
    val callbackURL: String,
    val clientID: String,
    val clientSecret: String,
    val profileFields: List<String>,
    val redirectURI: String,
    val scope: List<String>
)
