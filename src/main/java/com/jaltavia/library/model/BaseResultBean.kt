/*
 * One response string, filled from the name key or any alternate, with an empty-string default and
 * a case-insensitive success check.
 */
package com.jaltavia.library.model

import com.google.gson.annotations.SerializedName

class BaseResultBean {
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
