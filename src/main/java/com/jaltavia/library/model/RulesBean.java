/*
 * Carries a pair of integer bounds, a match flag and a maximum withdrawal amount through plain
 * getters and setters. Nothing here checks that the lower bound stays at or below the upper one,
 * so code that reads these values must apply the rules itself.
 */
package com.jaltavia.library.model;

public class RulesBean {
    private int greaterEqualThen;
    private int lessEqualThen;
    private boolean match;
    private int maxWithdrawAmount;

    public int getGreaterEqualThen() {
        return greaterEqualThen;
    }

    public int getLessEqualThen() {
        return lessEqualThen;
    }

    public int getMaxWithdrawAmount() {
        return maxWithdrawAmount;
    }

    public boolean isMatch() {
        return match;
    }

    public void setGreaterEqualThen(int greaterEqualThen) {
        this.greaterEqualThen = greaterEqualThen;
    }

    public void setLessEqualThen(int lessEqualThen) {
        this.lessEqualThen = lessEqualThen;
    }

    public void setMatch(boolean match) {
        this.match = match;
    }

    public void setMaxWithdrawAmount(int maxWithdrawAmount) {
        this.maxWithdrawAmount = maxWithdrawAmount;
    }
}
