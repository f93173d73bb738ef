/*
 * Holds one reward-claim record as plain fields and adds two typed views of its raw codes.
 * getActivityTypeE maps the integer activityType through ActivitiesType.getActivitiesType, and
 * getRewardTypeE maps the rewardType string through RewardType.fromString. The raw codes stay
 * stored unchanged, so both forms can be read, and each lookup runs again on every call with
 * nothing cached.
 */
package com.jaltavia.library.model;

import com.jaltavia.library.constants.ActivitiesType;
import com.jaltavia.library.constants.RewardType;

public class RewardDataBean {

    private String activityName;
    private String activityNo;
    private int activityType;
    private String activityTypeName;
    private double amount;
    private long receiveNo;
    private int receiveStatus;
    /**
     * Typed as Object so any JSON shape, such as a number or a string, can be held; readers must
     * check the runtime type before using it.
     */
    private Object receiveTime;
    private String remark;
    private String rewardName;
    private String rewardType;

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
     * Derives the enum from the stored code on each call, and passes through whatever the lookup
     * returns for an unrecognised code.
     */
    public ActivitiesType getActivityTypeE() {
        return ActivitiesType.getActivitiesType(activityType);
    }

    public String getActivityTypeName() {
        return activityTypeName;
    }

    public double getAmount() {
        return amount;
    }

    public long getReceiveNo() {
        return receiveNo;
    }

    public int getReceiveStatus() {
        return receiveStatus;
    }

    public Object getReceiveTime() {
        return receiveTime;
    }

    public String getRemark() {
        return remark;
    }

    public String getRewardName() {
        return rewardName;
    }

    public String getRewardType() {
        return rewardType;
    }

    /**
     * Works like getActivityTypeE but is keyed by the rewardType string, which stays null if it
     * was never set.
     */
    public RewardType getRewardTypeE() {
        return RewardType.fromString(rewardType);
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

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setReceiveNo(long receiveNo) {
        this.receiveNo = receiveNo;
    }

    public void setReceiveStatus(int receiveStatus) {
        this.receiveStatus = receiveStatus;
    }

    public void setReceiveTime(Object receiveTime) {
        this.receiveTime = receiveTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }
}
