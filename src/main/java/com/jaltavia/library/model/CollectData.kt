/*
 * Pairs an exchange amount with a mutable list of prize strings.
 */
package com.jaltavia.library.model

data class CollectData(
    val exchangeAmount: Int,
    val exchangePrize: MutableList<String>
)
