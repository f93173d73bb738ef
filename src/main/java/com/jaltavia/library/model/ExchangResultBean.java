/*
 * Holds the outcome data of an exchange: an integer points value, a list of unclaimed rewards and
 * a list of received reward strings, all through plain accessors.
 */
package com.jaltavia.library.model;

import java.util.List;

public class ExchangResultBean {

    private int points;
    /**
     * Uses the same UnclaimedRewardBean element type as DiamondDetailBean's unclaimedReward list.
     */
    private List<UnclaimedRewardBean> unclaimedReward;
    private List<String> receiveRewards;

    public int getPoints() {
        return points;
    }

    public List<String> getReceiveRewards() {
        return receiveRewards;
    }

    public List<UnclaimedRewardBean> getUnclaimedReward() {
        return unclaimedReward;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setReceiveRewards(List<String> receiveRewards) {
        this.receiveRewards = receiveRewards;
    }

    public void setUnclaimedReward(List<UnclaimedRewardBean> unclaimedReward) {
        this.unclaimedReward = unclaimedReward;
    }
}
