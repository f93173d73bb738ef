/*
 * Wraps an ErrorBean; isBackLogin is true only when its code maps to errorCode 1.
 */
package com.jaltavia.library.model

import com.jaltavia.library.common.state.ErrorMapCode

data class ErrorResultBean(
    var error: ErrorBean
) {
    val isBackLogin: Boolean
        get() = ErrorMapCode.from(error.code)?.errorCode == 1
}
