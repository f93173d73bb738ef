/*
 * Holds a time string, a total record count, and skip and limit values.
 */
package com.jaltavia.library.model

data class ContestsMeta(
        val time: String,
        val totalRecordsFound: Long,
        val skip: Long,
        val limit: Long
)
