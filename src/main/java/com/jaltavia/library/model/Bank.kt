/*
 * Value holder pairing an account name and number with its bank name and branch.
 */
package com.jaltavia.library.model

data class Bank(
    val accountName: String,
    val accountNumber: String,
    val bankName: String,
    val branch: String
)
