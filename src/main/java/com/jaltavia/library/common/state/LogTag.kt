/*
 * A fixed set of eight tag constants, from ERROR through PAYMENT.
 */
package com.jaltavia.library.common.state

enum class LogTag {
    ERROR,
    WEBAPI,
    SelfAPI,
    ActivitiesAPI,
    GameAPI,
    DEBUG,
    H5Cache,
    PAYMENT
}
