/*
 * Holds basic profile fields, all defaulting to empty strings, plus an optional picture.
 */
package com.jaltavia.library.model

data class UserInfoData(
    var email: String = "",
    var id: String = "",
    var name: String = "",
    var userID: String = "",
    var picture: Picture? = null
)
