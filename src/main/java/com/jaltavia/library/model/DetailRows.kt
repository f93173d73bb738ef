/*
 * Holds three read-only integer values, named BULLETIN, REWARD and SYSTEM in upper case.
 */
package com.jaltavia.library.model

data class DetailRows(
    val BULLETIN: Int,
    val REWARD: Int,
    val SYSTEM: Int
)
