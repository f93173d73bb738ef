/*
 * Holds the fields shared by activity records: identifiers, names, a description, a template,
 * begin, end and display times as strings, an integer activity type, a day-divide hour, a list of
 * AdUrlBean entries and an untyped sub-activity list. ActivityBean, ActivityDetailBean and
 * DiamondDetailBean extend it. Beyond plain accessors, it converts the integer type to an
 * ActivitiesType, picks the first ad URL, and reports whether both event times are present.
 */
package com.jaltavia.library.model;

import com.jaltavia.library.constants.ActivitiesType;
import com.jaltavia.library.utils.EmptyUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ActivityBaseBean {

    private String activityBeginTime;
    private String activityEndTime;
    private String activityName;
    private String activityNo;
    private String activityTypeName;
    private String descrip;
    private String displayBeginTime;
    private String displayEndTime;
    private String name;
    private String template;
    /**
     * Kept as the raw integer; getActivityTypeE converts it on each read.
     */
    private int activityType;
    private int dayDivideHour;
    private List<AdUrlBean> ad_url;
    /**
     * The element type is left open, so callers must cast entries themselves.
     */
    private List<?> subActivity;

    public String getActivityBeginTime() {
        return activityBeginTime;
    }

    public String getActivityEndTime() {
        return activityEndTime;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getActivityNo() {
        return activityNo;
    }

    public int getActivityType() {
        return activityType;
    }

    /**
     * Converts on every call instead of caching, so a later setActivityType shows up on the next
     * call.
     */
    public ActivitiesType getActivityTypeE() {
        return ActivitiesType.getActivitiesType(activityType);
    }

    public String getActivityTypeName() {
        return activityTypeName;
    }

    /**
     * Only the first AdUrlBean is used, and later entries are ignored. When EmptyUtils reports the
     * list empty, the empty string is returned instead of null, so callers can use the result
     * without a null check.
     */
    public String getAdFirstUrl() {
        if (EmptyUtils.isNotEmpty(ad_url)) {
            return ad_url.get(0).getUrl();
        } else {
            return "";
        }
    }

    public List<AdUrlBean> getAd_url() {
        return ad_url;
    }

    public int getDayDivideHour() {
        return dayDivideHour;
    }

    public String getDescrip() {
        return descrip;
    }

    public String getDisplayBeginTime() {
        return displayBeginTime;
    }

    public String getDisplayEndTime() {
        return displayEndTime;
    }

    public String getName() {
        return name;
    }

    public List<?> getSubActivity() {
        return subActivity;
    }

    public String getTemplate() {
        return template;
    }

    /**
     * StringUtils.isNotEmpty treats null and "" as missing, so this is true only when both strings
     * have at least one character. A whitespace-only string still counts, and the time format is
     * not checked.
     */
    public boolean eventTimeAvailable() {
        return StringUtils.isNotEmpty(activityBeginTime) && StringUtils.isNotEmpty(activityEndTime);
    }

    public void setActivityBeginTime(String activityBeginTime) {
        this.activityBeginTime = activityBeginTime;
    }

    public void setActivityEndTime(String activityEndTime) {
        this.activityEndTime = activityEndTime;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setActivityNo(String activityNo) {
        this.activityNo = activityNo;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public void setActivityTypeName(String activityTypeName) {
        this.activityTypeName = activityTypeName;
    }

    public void setAd_url(List<AdUrlBean> ad_url) {
        this.ad_url = ad_url;
    }

    public void setDayDivideHour(int dayDivideHour) {
        this.dayDivideHour = dayDivideHour;
    }

    public void setDescrip(String descrip) {
        this.descrip = descrip;
    }

    public void setDisplayBeginTime(String displayBeginTime) {
        this.displayBeginTime = displayBeginTime;
    }

    public void setDisplayEndTime(String displayEndTime) {
        this.displayEndTime = displayEndTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubActivity(List<?> subActivity) {
        this.subActivity = subActivity;
    }

    public void setTemplate(String template) {
        this.template = template;
    }
}
