/*
 * Holds one logged event: UID_SITE and account_level are required, while the eight nullable text
 * fields default to empty strings.
 */
package com.jaltavia.library.model

data class EventLog(
    val UID_SITE: String,
    val account_level: Int,

    var activity_no: String? = "",
    var gameName: String? = "",
    var gameId: String? = "",
    var template: String? = "",
    var location: String? = "",
    var provider: String? = "",
    var deposit_channel: String? = "",
    var value: String? = ""
)
