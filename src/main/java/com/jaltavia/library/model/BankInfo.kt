/*
 * Bank account record with holder names in two forms and derived display strings.
 */
package com.jaltavia.library.model

import com.jaltavia.library.ext.lastFiveNumber

data class BankInfo(
    val accountNumber: String,
    var bankCode:String,
    val branch: String,
    val firstNameEn: String,
    val firstNameLocale: String,
    val holderName: String,
    val lastNameEn: String,
    val lastNameLocale: String
) {

    /**
     * Joins the locale first and last names with a single space.
     */
    val accountName: String
        get() = firstNameLocale + " " + lastNameLocale

    /**
     * Bank code, a space, then the result of lastFiveNumber on the account number.
     */
    val bankDisplayName: String
        get() = "$bankCode ${this.accountNumber.lastFiveNumber()}"

    /**
     * No-argument constructor that sets every field to an empty string.
     */
    constructor() : this(
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        ""
    )
}
