/*
 * Carries the detail of one activity on top of the shared base fields: rule and policy text, a
 * target and spin count, per-game bet progress, rankings, rewards, award values, achieve and
 * receive status codes, and flags for ended and qualifications. clone gives a shallow copy.
 * Besides clone, every method is a plain getter or setter.
 */
package com.jaltavia.library.model;

import java.util.List;

public class ActivityDetailBean extends ActivityBaseBean implements Cloneable {

    private int continueDays;
    private String policy;
    private String ruleName;
    /**
     * Rates are boxed Doubles, so an element read from the list can be null.
     */
    private List<Double> doubleRates;
    private List<ProgressBean> progress;
    private List<RankingBean> topRanking;
    /**
     * Holds plain Integers, unlike DiamondDetailBean, whose awards list holds AwardsBean objects.
     */
    private List<Integer> awards;
    private List<RewardBean> reward;
    /**
     * A single RankingBean, kept apart from the topRanking list.
     */
    private RankingBean playerRanking;
    private boolean activityEnds;
    private boolean qualifications;
    /**
     * Each BetGameBean computes its own completion percentage from bets or turnover against its
     * target.
     */
    private List<BetGameBean> games;
    /**
     * achieveStatus and receiveStatus are raw integer codes with no mapping in this class.
     */
    private int achieveStatus;
    private int receiveStatus;
    /**
     * The deadline is kept as a string, and nothing here parses it.
     */
    private String deadline;
    private long receiveNo;
    private double target;
    private double spinCount;
    private List<RulesBean> rules;

    /**
     * Object.clone copies field by field, so the copy shares the same lists (progress, reward,
     * games, rules and the rest) and the same playerRanking object. Adding to a list through one
     * copy shows up in the other. Implementing Cloneable is what stops super.clone from throwing
     * CloneNotSupportedException.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public int getAchieveStatus() {
        return achieveStatus;
    }

    public List<Integer> getAwards() {
        return awards;
    }

    public int getContinueDays() {
        return continueDays;
    }

    public String getDeadline() {
        return deadline;
    }

    public List<Double> getDoubleRates() {
        return doubleRates;
    }

    public List<BetGameBean> getGames() {
        return games;
    }

    public RankingBean getPlayerRanking() {
        return playerRanking;
    }

    public String getPolicy() {
        return policy;
    }

    public List<ProgressBean> getProgress() {
        return progress;
    }

    public long getReceiveNo() {
        return receiveNo;
    }

    public int getReceiveStatus() {
        return receiveStatus;
    }

    public List<RewardBean> getReward() {
        return reward;
    }

    public String getRuleName() {
        return ruleName;
    }

    public List<RulesBean> getRules() {
        return rules;
    }

    public double getSpinCount() {
        return spinCount;
    }

    public double getTarget() {
        return target;
    }

    public List<RankingBean> getTopRanking() {
        return topRanking;
    }

    public boolean isActivityEnds() {
        return activityEnds;
    }

    public boolean isQualifications() {
        return qualifications;
    }

    public void setAchieveStatus(int achieveStatus) {
        this.achieveStatus = achieveStatus;
    }

    public void setActivityEnds(boolean activityEnds) {
        this.activityEnds = activityEnds;
    }

    public void setAwards(List<Integer> awards) {
        this.awards = awards;
    }

    public void setContinueDays(int continueDays) {
        this.continueDays = continueDays;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public void setDoubleRates(List<Double> doubleRates) {
        this.doubleRates = doubleRates;
    }

    public void setGames(List<BetGameBean> games) {
        this.games = games;
    }

    public void setPlayerRanking(RankingBean playerRanking) {
        this.playerRanking = playerRanking;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public void setProgress(List<ProgressBean> progress) {
        this.progress = progress;
    }

    public void setQualifications(boolean qualifications) {
        this.qualifications = qualifications;
    }

    public void setReceiveNo(long receiveNo) {
        this.receiveNo = receiveNo;
    }

    public void setReceiveStatus(int receiveStatus) {
        this.receiveStatus = receiveStatus;
    }

    public void setReward(List<RewardBean> reward) {
        this.reward = reward;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public void setRules(List<RulesBean> rules) {
        this.rules = rules;
    }

    public void setSpinCount(double spinCount) {
        this.spinCount = spinCount;
    }

    public void setTarget(double target) {
        this.target = target;
    }

    public void setTopRanking(List<RankingBean> topRanking) {
        this.topRanking = topRanking;
    }
}
