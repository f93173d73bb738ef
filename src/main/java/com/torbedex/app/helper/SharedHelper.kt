/*
 * Reads and writes string settings in one private SharedPreferences file, which is opened once
 * from the application context. All getters go through getPreference and all setters go through
 * savePreference. The account is stored as Gson JSON under one key. saveAccount serializes an
 * AccountBean, but getAccount parses that same key into Account.
 */
package com.torbedex.app.helper

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.jaltavia.library.model.AccountBean
import com.torbedex.app.base.BaseApplication
import com.torbedex.app.model.Account

object SharedHelper {
    private val preferences: SharedPreferences = BaseApplication.context.getSharedPreferences("com.th1games.ozeKEYSTORE_SETTING", Context.MODE_PRIVATE)

    fun getPreference(name: String, value: String?): String? {
        return preferences.getString(name, value)
    }

    fun getChannel(): String {
        // If no channel has been stored, this returns the default "winwin". getStoredChannel
        // returns null in that case instead, so callers can tell a saved value from the default.
        return getPreference("com.th1games.ozeCHANNEL", null) ?: "winwin"
    }

    fun getSubChannel(): String {
        return getPreference("com.th1games.ozeSUBCHANNEL", null) ?: "Kol3"
    }

    fun getAccount(): Account? {
        val accountJson = getPreference("PREF_KEY_ACCOUNT", null) ?: return null

        return Gson().fromJson(accountJson, Account::class.java)
    }

    fun setRefreshToken(refreshToken: String?) {
        savePreference("refreshToken", refreshToken)
    }

    fun savePreference(name: String, value: String?) {
        val editor: SharedPreferences.Editor = preferences.edit()
        editor.putString(name, value)
        // apply updates memory at once and writes to disk in the background, so an immediate
        // getPreference already sees the new value.
        editor.apply()
    }

    fun saveAccount(account: AccountBean?) {
        // A null account leaves any stored account in place. saveAccountJson(null) removes it
        // instead, because putString with null removes the key.
        if (account != null) {
            val accountJson = Gson().toJson(account)

            savePreference("PREF_KEY_ACCOUNT", accountJson)
        }
    }

    fun saveAccountJson(accountJson: String?) {
        savePreference("PREF_KEY_ACCOUNT", accountJson)
    }

    fun saveChannel(channel: String, subchannel: String) {
        savePreference("com.th1games.ozeCHANNEL", channel)
        savePreference("com.th1games.ozeSUBCHANNEL", subchannel)
    }

    fun getStoredChannel(): String? {
        return getPreference("com.th1games.ozeCHANNEL", null)
    }

    fun getStoredSubChannel(): String? {
        return getPreference("com.th1games.ozeSUBCHANNEL", null)
    }
}
