/*
 * Holds one optional name per locale; the SerializedName keys let Gson map hyphenated locale tags
 * such as "en-US" onto these fields.
 */
package com.jaltavia.library.model

import com.google.gson.annotations.SerializedName

class GameName {
    @SerializedName("en-US")
    var enUS: String? = null

    @SerializedName("vi-VN")
    var viVN: String? = null

    @SerializedName("th-TH")
    var thTH: String? = null

    @SerializedName("zh-CN") //簡體中文
    var zhCN: String? = null

    @SerializedName("zh-TW") //繁體中文
    var zhTW: String? = null
}
