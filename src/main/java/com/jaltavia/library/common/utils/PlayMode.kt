/*
 * Two fixed play modes, CASH and FREE.
 */
package com.jaltavia.library.common.utils

enum class PlayMode{
    CASH,
    FREE
}
