/*
 * Pairs an integer activity type with its display name string through plain accessors, with no
 * conversion to ActivitiesType as ActivityBaseBean has.
 */
package com.jaltavia.library.model;

public class ActivityTypeBean {
    private String activityTypeName;
    private int activityType;

    public int getActivityType() {
        return activityType;
    }

    public String getActivityTypeName() {
        return activityTypeName;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public void setActivityTypeName(String activityTypeName) {
        this.activityTypeName = activityTypeName;
    }
}
