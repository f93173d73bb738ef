package com.torbedex.app.utils

/**
 * granted reports the outcome of a permission request.
 */
interface PermissionCallback {
    fun onResult(granted: Boolean)
}
