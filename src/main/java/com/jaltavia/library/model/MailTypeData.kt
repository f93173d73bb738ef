/*
 * Groups a list of Category entries under a type and typeId, with a mutable selection flag.
 */
package com.jaltavia.library.model

data class MailTypeData(
    val categories: List<Category>,
    val type: String,
    val typeId: String,
    var mIsSelected : Boolean
)
