/*
 * Enumerates the four supported locale tags, each carrying its string form.
 */
package com.jaltavia.library.model

enum class ProductMetadataKey(val value: String) {
    EnUS("en-US"),
    ThTH("th-TH"),
    ZhCN("zh-CN"),
    ZhTW("zh-TW");

    companion object {
        /**
         * Matching is exact and case-sensitive, so any other string, such as "en-us", throws
         * IllegalArgumentException.
         */
        fun fromValue(value: String): ProductMetadataKey = when (value) {
            "en-US" -> EnUS
            "th-TH" -> ThTH
            "zh-CN" -> ZhCN
            "zh-TW" -> ZhTW
            else -> throw IllegalArgumentException()
        }
    }
}
