/*
 * One string key and value that logEvent puts into the event Bundle.
 */
package com.torbedex.app.utils

data class LogEventData(val putName: String, val putValue: String)
