/*
 * Holds a configuration payload and answers feature questions from it. The mailbox, mini-game and
 * dt flags are Ints that count as on only when exactly 1, so 0, 2 or any other value reads as off.
 * Login-method checks and app ids follow the nullable loginMethods chain and give false or null
 * when it is missing.
 */
package com.jaltavia.library.model

data class ConfigBean(
    val announcementEnable: String,
    val balanceFormat: String,
    val cs: Cs,
    val currency: String,
    val dev: String,
    val forceValidation: String,
    val host: List<String>,
    val idleTimer: String,
    val locale: String,
    val loginMethods: LoginMethods?,
    val mailboxEnable: Int,
    val paymentMethods: PaymentMethods,
    val sender: String,
    val smsProvider: String,
    val smsProviders: SmsProviders,
    val status: String,
    val urls: Urls,
    val version: Version,
    val miniGameEnable: Int,
    val tagOfTopGameCount: Int,
    val tagOfNewGameCount: Int,
    val dtVerify: Int,
) {
    /**
     * Null if loginMethods or its facebook entry is missing.
     */
    val facebookAppId: String?
        get() = loginMethods?.facebook?.clientID

    val zaloAppId: String?
        get() = loginMethods?.zalo?.appId

    fun hasCheckDt(): Boolean {
        return dtVerify == 1
    }

    fun hasFacebookMethod(): Boolean {
        return loginMethods?.facebook != null
    }

    fun hasMailbox(): Boolean {
        return mailboxEnable == 1
    }

    fun hasMiniGame(): Boolean {
        return miniGameEnable == 1
    }

    fun hasPhoneMethod(): Boolean {
        return loginMethods?.phone != null
    }

    fun hasZaloMethod(): Boolean {
        return loginMethods?.zalo != null
    }
}
