/*
 * Lists the fields that can be translated, each tied to its string key.
 */
package com.jaltavia.library.model

enum class TranslatableField(val value: String) {
    Description("description"),
    RewardName("rewardName");

    companion object {
        /**
         * Matching is exact and case-sensitive; any other key throws IllegalArgumentException
         * without a message.
         */
        fun fromValue(value: String): TranslatableField = when (value) {
            "description" -> Description
            "rewardName" -> RewardName
            else -> throw IllegalArgumentException()
        }
    }
}
