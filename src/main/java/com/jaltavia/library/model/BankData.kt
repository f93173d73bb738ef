/*
 * Bundles a list of BankItem entries with a list of BankInfo account records.
 */
package com.jaltavia.library.model

data class BankData(
    val banklist: List<BankItem>,
    val bankInfo: List<BankInfo>
)
