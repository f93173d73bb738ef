/*
 * Singleton holding app-wide settings; init must run before any lateinit field is read, or the
 * read throws UninitializedPropertyAccessException, while userToken and SITE start empty.
 */
package com.jaltavia.library

import android.annotation.SuppressLint
import android.content.Context

@SuppressLint("StaticFieldLeak")
object JaltaviaLibrary {
    const val DEPOSIT = "DEPOSIT"
    const val WITHDRAW = "WITHDRAW"
    var userToken: String = ""
    lateinit var CustomAgent: String
    lateinit var APPVersion: String
    lateinit var FrontendApiURL: String
    lateinit var OfficialURL: String
    lateinit var APPSECRET: String
    lateinit var CONTEXT: Context
    var SITE: String = ""

    fun init(frontendApiURL: String, officialUrl: String, appSecret: String, context: Context, version: String, site:String) {
        FrontendApiURL = frontendApiURL
        OfficialURL = officialUrl
        APPSECRET = appSecret
        CONTEXT = context
        // With version "1.2" this gives " th1games_v1.2", leading space included, and APPVersion
        // becomes "v1.2".
        CustomAgent = " th1games_v" + version
        APPVersion = "v$version"
        SITE = site
    }

}
