/*
 * Enumerates product types with their lowercase wire strings.
 */
package com.jaltavia.library.model

enum class ProductType(val value: String) {
    Fish("fish"),
    Other("other"),
    Slots("slots");

    companion object {
        /**
         * Maps "fish", "other" and "slots" back to their types; anything else, including "Fish",
         * throws IllegalArgumentException.
         */
        fun fromValue(value: String): ProductType = when (value) {
            "fish" -> Fish
            "other" -> Other
            "slots" -> Slots
            else -> throw IllegalArgumentException()
        }
    }
}
