/*
 * Wraps the list of message records found under the data key.
 */
package com.jaltavia.library.model

data class ClMessage(
    val data: List<ClMessageData>
)
