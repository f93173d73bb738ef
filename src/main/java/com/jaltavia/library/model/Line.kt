/*
 * Holds the channel, callback, redirect and scope settings named by its fields.
 */
package com.jaltavia.library.model

data class Line (
    val botPrompt: String,
    val callbackURL: String,
    val channelID: String,
    val channelSecret: String,
    val redirectURI: String,
    val scope: List<String>
)
