/*
 * Groups an account number, bank code, branch and holder name.
 */
package com.jaltavia.library.model

data class BankAccount(val bankAccount: String, val bankCode: String, val branch: String, val holderName: String)
