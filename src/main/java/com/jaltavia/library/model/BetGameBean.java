/*
 * Tracks one game's progress toward a target amount and turns it into a whole percentage, using
 * bets when nonzero and falling back to turnover otherwise.
 */
package com.jaltavia.library.model;

public class BetGameBean {

    private String gameId;
    private double turnover;
    private double target;
    private boolean achieve;
    private double bets;
    private String provider;

    public double getBets() {
        return bets;
    }

    public String getGameId() {
        return gameId;
    }

    /**
     * Bets win over turnover, and the ratio is capped at 100 and truncated. With target 200 and
     * bets 50 the value is 0.25, giving 25. Bets of 250 give 1.25, capped to 100. Zero bets and
     * zero turnover give 0. A zero target with nonzero bets divides to infinity, which the cap
     * turns into 100.
     */
    public int getPercentage() {
        double value;
        if (bets != 0) {
            value = getBets() / getTarget();
        } else if (turnover != 0) {
            value = getTurnover() / getTarget();
        } else {
            value = 0;
        }
        return value >= 1 ? 100 : (int) (value * 100);
    }

    public String getProvider() {
        return provider;
    }

    public double getTarget() {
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

    public void setBets(double bets) {
        this.bets = bets;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setTarget(double target) {
        this.target = target;
    }

    public void setTurnover(double turnover) {
        this.turnover = turnover;
    }
}
