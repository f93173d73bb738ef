/*
 * Holds a registered account's mutable fields, including its list of collected ids.
 */
package com.jaltavia.library.model

data class RegisterResponse(
    var username: String,
    var id: Int,
    var icon: String,
    var type: Int,
    var collectIds: List<Int>
)
