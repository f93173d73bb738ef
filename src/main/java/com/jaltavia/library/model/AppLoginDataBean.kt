/*
 * Pairs a login provider name with account data; both start null and are set after construction.
 */
package com.jaltavia.library.model

class AppLoginDataBean {
    var provider: String? = null
    var data: AccountBean? = null
}
