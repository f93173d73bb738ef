/*
 * Groups Zalo app credentials, callback and redirect addresses, requested scopes and state.
 */
package com.jaltavia.library.model

data class Zalo(
    val appId: String,
    val appSecret: String,
    val callbackURL: String,
    val redirectURI: String,
    val scope: List<String>,
    val state: State
)
