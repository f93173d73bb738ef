/*
 * Holds a name in four locales, read from hyphenated JSON keys. getNameLang picks English or Thai
 * according to the app locale.
 */
package com.jaltavia.library.model;

import com.google.gson.annotations.SerializedName;
import com.jaltavia.library.tool.AppTool;
import com.jaltavia.library.utils.LocaleUtil;

public class NameBean {
    /**
     * Each locale defaults to "" when its key is missing from the JSON.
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

    public String getNameLang() {
        // Only the English and Thai values are ever chosen here; zhCN and zhTW are stored but not
        // used by this method.
        return AppTool.getStringValue(LocaleUtil.isAppEnglish() ? getEnUS() : getThTH());
    }

    public String getThTH() {
        return thTH;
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

    public void setThTH(String thTH) {
        this.thTH = thTH;
    }

    public void setZhCN(String zhCN) {
        this.zhCN = zhCN;
    }

    public void setZhTW(String zhTW) {
        this.zhTW = zhTW;
    }
}
