/*
 * Maps server error names to a small integer errorCode, and from() resolves a name to its entry.
 */
package com.jaltavia.library.common.state

enum class ErrorMapCode(var errorCode: Int)  {
    ERR_UNKNOW(0),
    ERR_999(0),
    ERR_A201(1),
    ERR_A204(1),
    ERR_A103(1),
    ERR_G112(0),
    ERR_G106(2),
    ERR_P113(0);
    companion object {
        /**
         * Matching is exact and case-sensitive, so null or "err_a201" yields ERR_UNKNOW.
         */
        fun from(findValue: String?): ErrorMapCode = values().firstOrNull { it.name == findValue } ?: ERR_UNKNOW
    }
}
