/*
 * Carries an error code, optional I18n texts and extra fields, and picks a text for an app
 * language.
 */
package com.jaltavia.library.model

data class ErrorBean constructor(val code: String,
                                 val i18n: I18n?,
                                 var message: String? = "",
                                 val info: Any?,
                                 val extend: String?) {

    /**
     * The no-argument form gives code ERR_999 with network-unstable texts and empty info and
     * extend.
     */
    constructor() : this("ERR_999",
            I18n("Network unstable.",
                    "เครือข่ายไม่สเถียร",
                    "Network unstable."),
            "Network unstable.", "", "")

    /**
     * Returns empty when i18n is null; any code besides en or th, such as fr, gets viVN.
     */
    fun getI18nMessage(appLanguage: String) = if (i18n == null) "" else
        when (appLanguage) {
            "en" -> i18n.enUS
            "th" -> i18n.thTH
            else -> i18n.viVN
        }
}
