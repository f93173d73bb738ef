/*
 * Holds the withdrawal settings: balance, amount limits, enable flags, policy text, a localized
 * description and a list of rules.
 */
package com.jaltavia.library.model

data class WithdrawRulesData(
    val adUrl: Any,
    val balance: String,
    val description: I18n,
    val differAmountLimit: String,
    val enableWithdraw: Boolean,
    val enableWithdrawAmount: String,
    val policy: String,
    val ruleName: String,
    val rules: List<Rule>,
    val minimumWithdrawAmount:String,
    val maximumWithdrawAmount:String,
    val maxWithdrawStatus:Boolean
){
    /**
     * True only when rules has more than two entries, so three rules gives true and two gives
     * false.
     */
    fun hasRules():Boolean = rules?.let {
        it.takeIf{
            it.size > 2
        }
    } != null
}
