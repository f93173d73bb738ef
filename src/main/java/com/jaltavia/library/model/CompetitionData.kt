/*
 * Describes one competition: its status, scheduled and actual start and end times as strings,
 * round count, opt-in flag, products and metadata.
 */
package com.jaltavia.library.model

data class CompetitionData(
    val statusCode: Long,
    val actualStart: String,
    val actualEnd: String,
    val numberOfRounds: Long,
    val description: String,
    val optinRequired: Boolean,
    val label: String,
    val products: List<Product>,
    val scheduledStart: String,
    val id: String,
    val termsConditions: String,
    val status: String,
    val scheduledEnd: String,
    val metadata: CompetitionMetadata
)
