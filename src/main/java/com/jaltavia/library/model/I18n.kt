/*
 * Holds one text in three locales, which Gson reads from JSON keys such as en-US.
 */
package com.jaltavia.library.model

import com.google.gson.annotations.SerializedName

data class I18n (
    @SerializedName("en-US")
    val enUS: String,

    @SerializedName("th-TH")
    val thTH: String,

    @SerializedName("vi-VN")
    var viVN: String
)
