/*
 * Pairs a mode string with a title flag and checks the mode without regard to letter case.
 */
package com.jaltavia.library.model

data class AdditionI18Base(val mode: String, val title: Boolean) {
    fun isImageMode() = mode.toLowerCase() == "image"

    fun isStringMode() = mode.toLowerCase() == "string"
}
