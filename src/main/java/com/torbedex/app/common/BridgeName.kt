/*
 * Seven bridge names as enum constants, convertible through name and valueOf.
 */
package com.torbedex.app.common

enum class BridgeName {
    getAuth,
    saveAuth,
    lockPortrait,
    resetAuth,
    clearCache,
    openURL,
    updateAppVersion
}
