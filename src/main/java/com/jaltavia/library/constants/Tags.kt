/*
 * Log tag strings kept in a companion object, so they read as Tags.DEBUG with no implementing
 * class; note that the JSONDATA value is lowercase.
 */
package com.jaltavia.library.constants

interface Tags {
    companion object {
        const val DEBUG: String = "DEBUG"
        const val ERROR: String = "ERROR"
        const val SingIn: String = "SingIn"
        const val GameAPI: String = "GameAPI"
        const val WEBAPI: String = "WEBAPI"
        const val JSONDATA: String = "jsondata"
        const val H5Cache: String = "H5Cache"
        const val Rx: String = "Rx"
        const val FCM: String = "FCM"
        const val SelfAPI: String = "SelfAPI"
        const val ActivitiesAPI: String = "ActivitiesAPI"
        const val Crash: String = "Crash"
    }
}
