/*
 * Holds one progress record: a date string, an int target, a double turnover and an achieve flag.
 * achieve is stored as received, not computed by comparing turnover with target.
 */
package com.jaltavia.library.model;

public class ProgressBean {
    private String date;
    private int target;
    private double turnover;
    private boolean achieve;

    public String getDate() {
        return date;
    }

    public int getTarget() {
        return target;
    }

    public double getTurnover() {
        return turnover;
    }

    public boolean isAchieve() {
        return achieve;
    }

    public void setAchieve(boolean achieve) {
        this.achieve = achieve;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public void setTurnover(double turnover) {
        this.turnover = turnover;
    }
}
