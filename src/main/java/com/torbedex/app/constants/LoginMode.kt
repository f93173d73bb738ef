/*
 * Enumerates the supported login modes, each carrying a lowercase string code.
 */
package com.torbedex.app.constants

enum class LoginMode(val mode: String) {
    None("none"),
    Token("token"),
    Zalo("zalo"),
    Facebook("facebook");

    companion object {
    }
}
