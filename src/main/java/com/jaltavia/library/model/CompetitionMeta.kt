/*
 * Holds paging details: total records found plus the skip and limit window.
 */
package com.jaltavia.library.model

data class CompetitionMeta(
    val time: String,
    val totalRecordsFound: Long,
    val skip: Long,
    val limit: Long,
)
