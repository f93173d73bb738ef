/*
 * Holds one name and value pair; Gson reads the value from the JSON key "val".
 */
package com.jaltavia.library.model

import com.google.gson.annotations.SerializedName

data class AdditionData(
        val name : String,
        @SerializedName("val") val value : String)
