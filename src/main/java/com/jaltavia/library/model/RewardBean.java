package com.jaltavia.library.model;

/**
 * This is one reward entry of an activity detail: the item and its reward of any shape.
 */
public class RewardBean {
    private int item;
    private Object reward;

    public int getItem() {
        return item;
    }

    public Object getReward() {
        return reward;
    }

    public void setItem(int item) {
        this.item = item;
    }

    public void setReward(Object reward) {
        this.reward = reward;
    }
}
