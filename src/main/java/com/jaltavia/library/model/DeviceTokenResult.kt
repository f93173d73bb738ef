/*
 * Holds a Boolean exist flag and a status string, fixed once built.
 */
package com.jaltavia.library.model

data class DeviceTokenResult(
        val exist: Boolean,
        val status: String
)
