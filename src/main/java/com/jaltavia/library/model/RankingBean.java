/*
 * Holds one leaderboard entry and turns two of its fields into display text. getRankingFormat
 * tidies the ranking string, and getTotal reduces the total field to a single string whether it
 * holds plain text or a structured value. The nested TotalBean is the shape that getTotal converts
 * a structured total into, and only its turnover is read.
 */
package com.jaltavia.library.model;

import com.google.gson.Gson;
import com.jaltavia.library.utils.EmptyUtils;

public class RankingBean {

    private String gameId;
    private String nickName;
    private String photo;
    private String site;
    /**
     * Declared as Object so it can carry either a string or a structured value such as a parsed
     * JSON object, even though setTotal only accepts strings.
     */
    private Object total;
    private String ranking;
    private int level;
    private String provider;

    public String getGameId() {
        return gameId;
    }

    public int getLevel() {
        return level;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhoto() {
        return photo;
    }

    public String getProvider() {
        return provider;
    }

    public String getRanking() {
        return ranking;
    }

    /**
     * Returns "" for an empty ranking and "-" for "NOT_RANKED" or "-1". Otherwise it trims a
     * decimal: "12.50" becomes "12.5" and "3.00" becomes "3". The trimmed text is written back
     * into the ranking field.
     */
    public String getRankingFormat() {
        if (EmptyUtils.isEmpty(ranking)) return "";
        else if (getRanking().equals("NOT_RANKED") || getRanking().equals("-1")) return "-";
        else {
            // Trims only when a dot appears after the first character, so whole numbers such as
            // "100" keep their zeros.
            if(ranking.indexOf(".") > 0){
                //正则表达
                ranking = ranking.replaceAll("0+?$", "");//去掉后面无用的零
                ranking = ranking.replaceAll("[.]$", "");//如小数点后面全是零则去掉小数点

            }
            return ranking;
        }
    }

    public String getSite() {
        return site;
    }

    public String getTotal() {
        if  (total instanceof String) {
            return String.valueOf(total);
        }
        else if (total != null){
            // A non-string total is serialised to JSON and read back as TotalBean, so only
            // total_turnover is returned. Any exception during conversion yields "0", while a null
            // result yields "".
            try {
                Gson gson = new Gson();
                TotalBean bean = gson.fromJson(gson.toJson(total), TotalBean.class);
                if(bean == null){
                    return "";
                }
                return String.valueOf(bean.total_turnover);
            }catch(Exception e){
                e.printStackTrace();
                return "0";
            }
        }
        else return "";
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public static class TotalBean {
        private Double total_turnover;
        private String transfer_date;

        public Double getTotal_turnover() {
            return total_turnover;
        }

        public String getTransfer_date() {
            return transfer_date;
        }

        public void setTotal_turnover(Double total_turnover) {
            this.total_turnover = total_turnover;
        }

        public void setTransfer_date(String transfer_date) {
            this.transfer_date = transfer_date;
        }
    }
}
