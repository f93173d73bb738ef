/*
 * Result record whose four fields, including balance and charge, are non-null Strings.
 */
package com.jaltavia.library.model

data class withdrawResult(
    val applyId: String,
    val balance:String,
    val charge:String,
    val realAmount:String
)
