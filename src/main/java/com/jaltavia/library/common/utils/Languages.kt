/*
 * Language codes for English, Thai and Vietnamese, compared with Locale language values.
 */
package com.jaltavia.library.common.utils

object Languages{
    val LANGUAGE_ENGLISH: String = "en"
    val LANGUAGE_THAI: String = "th"
    val LANGUAGE_Vietnam: String = "vi"
}
