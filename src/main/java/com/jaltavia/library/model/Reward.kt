/*
 * Pairs an item number with an optional reward of any type, which defaults to null.
 */
package com.jaltavia.library.model

data class Reward(
    val item: Int,
    val reward: Any? = null
)
