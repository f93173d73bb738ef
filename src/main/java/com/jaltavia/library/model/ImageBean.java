/*
 * Describes one image entry: a name, status, uid and url, plus caption text in four locales.
 * GameList.getImage reads only url, taking it from the first ImageBean of a parsed list.
 */
package com.jaltavia.library.model;

import com.google.gson.annotations.SerializedName;

public class ImageBean {
    private String name;
    private String status;
    private long uid;
    private String url;
    /**
     * SerializedName maps the hyphenated locale keys onto these fields. The "" initializers stay
     * in place when a key is absent, but an explicit JSON null still overwrites them.
     */
    @SerializedName("en-US")
    private String enUS = "";
    @SerializedName("th-TH")
    private String thTH = "";
    @SerializedName("zh-CN")
    private String zhCN = "";
    @SerializedName("zh-TW")
    private String zhTW = "";

    public String getEnUS() {
        return enUS;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getThTH() {
        return thTH;
    }

    public long getUid() {
        return uid;
    }

    public String getUrl() {
        return url;
    }

    public String getZhCN() {
        return zhCN;
    }

    public String getZhTW() {
        return zhTW;
    }

    public void setEnUS(String enUS) {
        this.enUS = enUS;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setThTH(String thTH) {
        this.thTH = thTH;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setZhCN(String zhCN) {
        this.zhCN = zhCN;
    }

    public void setZhTW(String zhTW) {
        this.zhTW = zhTW;
    }
}
