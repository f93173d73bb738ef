package com.jaltavia.library.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Generic wrapper for paged list responses, holding the items plus a total count.
 */
public class ListBaseResultBean<E> {
    /**
     * Gson accepts any of the alternate keys when reading, so responses that use "data" or
     * "announcements" fill the same list. Writing always uses "Lists".
     */
    @SerializedName(alternate = {
            "announcements",
            "data",
            "broadcasts",
    }, value = "Lists")
    private List<E> dataList;
    @SerializedName(alternate = {"count"}, value = "TotalCount")
    private int TotalCount = 0;

    public List<E> getDataList() {
        return dataList;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setData(List<E> dataList) {
        this.dataList = dataList;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }
}
