/*
 * Size presets that BasicDialogFragment maps to window dimensions.
 */
package com.torbedex.app.base

enum class Size {
    small, medium, large, full, none,ssmall,fcMedium
}
