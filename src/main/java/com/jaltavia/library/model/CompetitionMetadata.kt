/*
 * Two optional ad URLs, read by Gson from the ad_url and ad_small_url keys; absent keys stay null.
 */
package com.jaltavia.library.model

import com.google.gson.annotations.SerializedName

data class CompetitionMetadata(
    @SerializedName("ad_url")
    val adURL: String? = null,
    @SerializedName("ad_small_url")
    val adSmallURL: String? = null
)
