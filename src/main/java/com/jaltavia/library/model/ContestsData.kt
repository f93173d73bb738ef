/*
 * Holds one contest record as read-only fields, with its rewards as a list of ClReward and
 * entrants kept untyped.
 */
package com.jaltavia.library.model

import com.google.gson.annotations.SerializedName

/**
 * Gson maps competitionID to and from the JSON key competitionId because of the annotation,
 * whatever the property is named.
 */
data class ContestsData (
    val statusCode: Long,
    val number: Long,
    val actualStart: String,
    val entrantsFromContest: List<Any?>,
    val description: String,
    val label: String,
    val jsonClass: String,
    val rewards: List<ClReward>,
    val scheduledStart: String,
    val id: String,
    val termsConditions: String,
    val status: String,
    val scheduledEnd: String,
    val round: Long,
    @SerializedName("competitionId")
    val competitionID: String,
    val roundType: String
)
