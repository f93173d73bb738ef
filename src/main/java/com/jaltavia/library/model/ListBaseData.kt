/*
 * Generic list wrapper that Gson fills from any of four list keys.
 */
package com.jaltavia.library.model

import com.google.gson.annotations.SerializedName

class ListBaseData<T> {
    @SerializedName(value = "Lists", alternate = ["announcements", "data", "broadcasts"])
    var dataList: List<T>? = null
        private set

    var data: List<T>?
        get() {
            // Reads an empty list as null, so callers only check one case.
            return if (dataList.isNullOrEmpty()) null else dataList
        }
        set(data) {
            this.dataList = data
        }
}
