/*
 * Extends the shared activity fields with a selection flag, ad begin and end time strings, an
 * integer tournament value and a nested ActivityDetailBean, all through plain accessors.
 */
package com.jaltavia.library.model;

public class ActivityBean extends ActivityBaseBean {

    private boolean isSelected;
    private String ad_begin_time;
    private String ad_end_time;
    private int tournament;
    /**
     * ActivityDetailBean also extends ActivityBaseBean, so this record nests a second full set of
     * base fields.
     */
    private ActivityDetailBean detail;

    public String getAd_begin_time() {
        return ad_begin_time;
    }

    public String getAd_end_time() {
        return ad_end_time;
    }

    public ActivityDetailBean getDetail() {
        return detail;
    }

    public int getTournament() {
        return tournament;
    }

    public boolean isIsSelected() {
        return isSelected;
    }

    public void setAd_begin_time(String ad_begin_time) {
        this.ad_begin_time = ad_begin_time;
    }

    public void setAd_end_time(String ad_end_time) {
        this.ad_end_time = ad_end_time;
    }

    public void setDetail(ActivityDetailBean detail) {
        this.detail = detail;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setTournament(int tournament) {
        this.tournament = tournament;
    }
}
