/*
 * Holds fixed string keys: one preference file name, plus key names for the account, AES key and
 * IV, user token and data, language, login mode, music, sound and LineEmail.
 */
package com.jaltavia.library.common.utils

object ConstantKey {
    const val SHARED_PREF_NAME = "KEYSTORE_SETTING"
    const val ACCOUNT_KEY = "PREF_KEY_ACCOUNT"
    const val AES_KEY = "PREF_KEY_AES"
    const val IV_KEY = "PREF_KEY_IV"
    const val USERTOKEN_KEY = "userToken"
    const val USERDATA_KEY = "userdata"
    const val APPLANGUAGES = "applanguage"
    const val LOGIN_MODE = "login_mode"
    const val MusicFlag = "MusicFlag"
    const val SoundFlag = "SoundFlag"
    const val LineEmail = "LineEmail"
}
