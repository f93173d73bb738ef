/*
 * Carries one game option record, made up of an id, a localized NameBean name, three int settings
 * and a long update time, through plain getters and setters with no derived logic.
 */
package com.jaltavia.library.model;

public class GameOptionBean {
    private String id;
    private NameBean name;
    private int demo;
    private int portrait;
    /**
     * Gson matches JSON keys to field names by default, so this snake_case name has to match the
     * incoming key exactly.
     */
    private int limited_bonus;
    private long updateTime;

    public int getDemo() {
        return demo;
    }

    public String getId() {
        return id;
    }

    public int getLimited_bonus() {
        return limited_bonus;
    }

    public NameBean getName() {
        return name;
    }

    public int getPortrait() {
        return portrait;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setDemo(int demo) {
        this.demo = demo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLimited_bonus(int limited_bonus) {
        this.limited_bonus = limited_bonus;
    }

    public void setName(NameBean name) {
        this.name = name;
    }

    public void setPortrait(int portrait) {
        this.portrait = portrait;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
