/*
 * Enum names are sent as the Firebase analytics event names.
 */
package com.torbedex.app.utils

enum class LogEventType {
    load_error,
    share_dialog,
    ssl_certificate_error
}
