/*
 * One message record, where Gson maps the accountId, memberId and eventReferenceId keys onto
 * differently cased properties and other fields keep their own names.
 */
package com.jaltavia.library.model

import com.google.gson.annotations.SerializedName

data class ClMessageData(
    @SerializedName(value = "accountId")
    val accountID: String,
    @SerializedName(value = "memberId")
    val memberID: String,
    val eventRefType: String,
    @SerializedName(value = "eventReferenceId")
    val eventReferenceID: String,
    val messageType: String,
    val subject: String,
    val body: String,
    val status: String,
    val created: String,
    val id: String,
)
