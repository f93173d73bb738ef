/*
 * Wraps one Gson-parsed string, read from whichever listed key the response carries, and tests
 * that string for success.
 */
package com.jaltavia.library.model

import com.google.gson.annotations.SerializedName

class BaseResult {
    @SerializedName(
        value = "name",
        alternate = [
            "config",
            "token",
            "redirect_url",
            "error",
            "data",
            "message",
            "balance",
            "mid"
        ]
    )
    var resultValue: String? = null
        get() = field ?: ""

    fun isSuccess(): Boolean {
        // Case is ignored, so "SUCCESS" also passes.
        return resultValue!!.lowercase() == "success"
    }
}
