/*
 * Bank entry with short names, codes and image data.
 */
package com.jaltavia.library.model

data class BankBean(
    val name: Name? = null,
    val shortName : String,
    val shortNameSMS: String,
    val bankCode: String,
    val imageBankCode: String,
    val imageUrl: String? = ""
) {
    /**
     * Falls back to shortName when name or its vi value is null.
     */
    val displayName: String
        get() = name?.vi ?: shortName
}
