/*
 * Pairs one page's metadata with its list of contest entries.
 */
package com.jaltavia.library.model

data class Contests(
    val meta: ContestsMeta,
    val data: List<ContestsData>,
)
