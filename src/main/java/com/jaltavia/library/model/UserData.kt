/*
 * Holds one account's profile, balance, bank and withdrawal settings, and derives yes/no checks
 * from its raw fields. Balance, bank details and both withdrawal limits stay mutable after
 * construction, and rank defaults to -1.
 */
package com.jaltavia.library.model

data class UserData(
    val account: String,
    val affiliate: String,
    var balance: Double,
    var bank_account: String,
    var bank_code: String,
    val currency: String,
    val email: String,
    val exp: Double,
    val level: Int,
    val nickname: String,
    val phone: String,
    val photo: String,
    val points: Int,
    val provider_id: Any,
    val ratio: Double,
    val register_time: Int,
    val retain: Double,
    val server_time: Long,
    val site: String,
    val status: Int,
    val bank_setting_status: Int,
    val strategy: String,
    val topup: Int,
    val ttl: Int,
    val uid: String,
    val uid_site: String,
    val verification_status: Int,
    var withdraw_limit: Double,
    var target_withdraw_limit: Double,
    val withdraw_policy: String,
    val withdraw_rule: String,
    var rank: Int = -1
    ) {

    fun hasAffiliate() = affiliate.isNotEmpty()
    fun hasBankAccount() = bank_setting_status == 1
    fun hasPhone() = phone.isNotEmpty()
    /**
     * True only when withdraw_limit is below zero: -1.0 gives true, while 0.0 gives false.
     */
    fun hasWithdrawLimit() = withdraw_limit < 0
    /**
     * Case-insensitive, so "DEFAULT" gives false; any other rule, including an empty one, gives
     * true.
     */
    fun isFreeMode() = withdraw_rule.toLowerCase() != "default"
    fun isMergeEnable() = retain > 0
    /**
     * Status 1 counts as verified; values other than 0 or 1 make both checks false.
     */
    fun isNeedVerify() = hasPhone() && verification_status == 0
    fun isVerify() = verification_status == 1

}
