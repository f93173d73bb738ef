/*
 * Carries a named URL together with its status and a Long uid.
 */
package com.jaltavia.library.model

data class UrlData(val name: String, val status: String, val uid: Long, val url: String)
