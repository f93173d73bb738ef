/*
 * Describes one award option: its points cost in award, point and original point values, a
 * discount string, and reward and type strings. available compares a caller's points with the
 * cost, and hasDiscount parses the discount text.
 */
package com.jaltavia.library.model;

public class AwardsBean {
    private String discount;
    private int points;
    /**
     * Neither points nor originalPoints is read by available, which compares against award only.
     */
    private int originalPoints;
    private int award;
    private String reward;
    private String type;

    public int getAward() {
        return award;
    }

    public String getDiscount() {
        return discount;
    }

    public int getOriginalPoints() {
        return originalPoints;
    }

    public int getPoints() {
        return points;
    }

    public String getReward() {
        return reward;
    }

    public String getType() {
        return type;
    }

    /**
     * The comparison includes equality: with award 500, a caller holding 500 gets true and one
     * holding 499 gets false.
     */
    public boolean available(int myPoint) {
        return myPoint >= award;
    }

    /**
     * discount arrives as a String and is parsed with Double.valueOf. Only a value above zero
     * counts, so "0" or "0.0" gives false, as does a missing, blank or non-numeric discount.
     */
    public boolean hasDiscount() {
        try {
            return Double.valueOf(discount) > 0;
        } catch (NullPointerException | NumberFormatException e) {
            return false;
        }
    }

    public void setAward(int award) {
        this.award = award;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setOriginalPoints(int originalPoints) {
        this.originalPoints = originalPoints;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public void setType(String type) {
        this.type = type;
    }
}
