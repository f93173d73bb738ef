package com.jaltavia.library.competitionlabs

import android.util.Log
import com.jaltavia.library.common.state.LogTag

/**
 * The receiver is the tag and the argument the message.
 */
fun String.logDebug(msg: String) {
    Log.d(this, msg)
}

/**
 * The receiver is the message, logged under the tag's name.
 */
fun String.logDebug(tag: LogTag) {
    Log.d(tag.name, this)
}

fun String.logError(msg: String) {
    Log.e(this, msg)
}
