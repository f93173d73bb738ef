/*
 * Adds lucky-draw data to the shared activity fields: a points value, a list of prizes, a list of
 * AwardsBean options and a list of unclaimed rewards. Two static nested types sit beside it.
 * PrizesBean pairs a prize with an amount, both as strings. ExchangeBean groups an activity
 * number, an exchange type, a number of times and an exchange award.
 */
package com.jaltavia.library.model;

import java.util.List;

public class DiamondDetailBean extends ActivityBaseBean {

    private int luckyDrawPoints;
    private List<PrizesBean> prizes;
    /**
     * Each AwardsBean here carries its own available and hasDiscount checks.
     */
    private List<AwardsBean> awards;
    private List<UnclaimedRewardBean> unclaimedReward;

    public List<AwardsBean> getAwards() {
        return awards;
    }

    public int getLuckyDrawPoints() {
        return luckyDrawPoints;
    }

    public List<PrizesBean> getPrizes() {
        return prizes;
    }

    public List<UnclaimedRewardBean> getUnclaimedReward() {
        return unclaimedReward;
    }

    public void setAwards(List<AwardsBean> awards) {
        this.awards = awards;
    }

    public void setLuckyDrawPoints(int luckyDrawPoints) {
        this.luckyDrawPoints = luckyDrawPoints;
    }

    public void setPrizes(List<PrizesBean> prizes) {
        this.prizes = prizes;
    }

    public void setUnclaimedReward(List<UnclaimedRewardBean> unclaimedReward) {
        this.unclaimedReward = unclaimedReward;
    }


    public static class PrizesBean {
        private String prize;
        /**
         * amount is a string like prize, so any arithmetic needs parsing by the caller.
         */
        private String amount;

        public String getAmount() {
            return amount;
        }

        public String getPrize() {
            return prize;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setPrize(String prize) {
            this.prize = prize;
        }
    }

    /**
     * It is static, so it can be built as new DiamondDetailBean.ExchangeBean(...) without an outer
     * instance.
     */
    public static class ExchangeBean {

        private String activityNo;
        private int exchangeType;
        private int numberOfTimes;
        private int exchangeAward;

        /**
         * The only constructor takes the activity number and exchange type. numberOfTimes and
         * exchangeAward stay at 0 until their setters run.
         */
        public ExchangeBean(String activityNo, int exchangeType) {
            this.activityNo = activityNo;
            this.exchangeType = exchangeType;
        }

        public String getActivityNo() {
            return activityNo;
        }

        public int getExchangeAward() {
            return exchangeAward;
        }

        public int getExchangeType() {
            return exchangeType;
        }

        public int getNumberOfTimes() {
            return numberOfTimes;
        }

        public void setActivityNo(String activityNo) {
            this.activityNo = activityNo;
        }

        public void setExchangeAward(int exchangeAward) {
            this.exchangeAward = exchangeAward;
        }

        public void setExchangeType(int exchangeType) {
            this.exchangeType = exchangeType;
        }

        public void setNumberOfTimes(int numberOfTimes) {
            this.numberOfTimes = numberOfTimes;
        }
    }
}
