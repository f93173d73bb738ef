/*
 * Holds one pending reward and keeps reward as a string, offering it both as text for display and
 * as an integer.
 */
package com.jaltavia.library.model;

import com.jaltavia.library.utils.EmptyUtils;

public class UnclaimedRewardBean {

    private String createTime;
    private String exchangeTransferId;
    private int points;
    private String reward;
    private int rewardSource;
    private String rewardType;

    public String getCreateTime() {
        return createTime;
    }

    public String getExchangeTransferId() {
        return exchangeTransferId;
    }

    public int getPoints() {
        return points;
    }

    /**
     * Returns "" in place of any value that EmptyUtils.isEmpty treats as empty, so the result can
     * be displayed directly.
     */
    public String getReward() {
        return EmptyUtils.isEmpty(reward) ? "" : reward;
    }

    /**
     * Parses reward as a whole number and falls back to 0 on any NumberFormatException. For
     * example, "25" gives 25, while "2.5", null or "9999999999" (beyond int range) all give 0.
     */
    public int getRewardInt() {
        try {
            return Integer.parseInt(reward);
        } catch (NumberFormatException nfe) {
            return 0;
        }
    }

    public int getRewardSource() {
        return rewardSource;
    }

    public String getRewardType() {
        return rewardType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setExchangeTransferId(String exchangeTransferId) {
        this.exchangeTransferId = exchangeTransferId;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public void setRewardSource(int rewardSource) {
        this.rewardSource = rewardSource;
    }

    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }
}
