/*
 * Holds one broadcast: an id, a title, a type string, an end time as a nullable Long, a flag for
 * whether it has been shown, and a nested RecordBean. The RecordBean carries a bet id, a nickname,
 * a GameBean, and multiplier and win strings.
 */
package com.jaltavia.library.model;

public class BroadcastBean {
    private String broadcast_id;
    /**
     * endTime is a boxed Long, so it can be null, and unboxing it into a long would then throw
     * NullPointerException.
     */
    private Long endTime;
    private String title;
    private String type;
    /**
     * Exposed as getIsDisplayed and setIsDisplayed rather than through an is-prefixed getter.
     */
    private boolean isDisplayed;
    private BroadcastBean.RecordBean record;

    public String getBroadcast_id() {
        return broadcast_id;
    }

    public Long getEndTime() {
        return endTime;
    }

    public boolean getIsDisplayed() {
        return isDisplayed;
    }

    public RecordBean getRecord() {
        return record;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setBroadcast_id(String broadcast_id) {
        this.broadcast_id = broadcast_id;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setIsDisplayed(boolean isDisplayed) {
        this.isDisplayed = isDisplayed;
    }

    public void setRecord(RecordBean record) {
        this.record = record;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * It is a static nested class, so a RecordBean needs no enclosing BroadcastBean instance. Its
     * game is a full GameBean.
     */
    public static class RecordBean {

        private String bet_id;
        private String nickname;
        /**
         * multiplier and win are kept as text, and nothing here parses them.
         */
        private String multiplier;
        private GameBean game;
        private String win;

        public String getBet_id() {
            return bet_id;
        }

        public GameBean getGame() {
            return game;
        }

        public String getMultiplier() {
            return multiplier;
        }

        public String getNickname() {
            return nickname;
        }

        public String getWin() {
            return win;
        }

        public void setBet_id(String bet_id) {
            this.bet_id = bet_id;
        }

        public void setGame(GameBean game) {
            this.game = game;
        }

        public void setMultiplier(String multiplier) {
            this.multiplier = multiplier;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setWin(String win) {
            this.win = win;
        }
    }
}
