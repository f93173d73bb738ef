package com.torbedex.app.utils

/**
 * isPass reports the outcome of a permission request.
 */
interface PermissionCallback {
    fun onResult(isPass: Boolean)
}
