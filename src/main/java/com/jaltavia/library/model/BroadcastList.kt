/*
 * Response holding broadcast entries of unspecified type and their count.
 */
package com.jaltavia.library.model

data class BroadcastList(
    val broadcasts: List<Any>,
    val count: Int
)
