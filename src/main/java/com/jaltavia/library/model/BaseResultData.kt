/*
 * Takes one string from any listed response key, reads null as empty, and reports success when it
 * lowercases to "success".
 */
package com.jaltavia.library.model

import com.google.gson.annotations.SerializedName

class BaseResultData {
    @SerializedName(
        value = "name",
        alternate = ["config","token","redirect_url","error","data","message","balance","mid"]
    )
    var resultValue: String? = null
        get() = field ?: ""
    fun isSuccess(): Boolean {
        return resultValue!!.lowercase() == "success"
    }
}
