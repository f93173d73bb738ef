/*
 * Holds a user's profile, wallet and withdrawal settings, several with starting values, and
 * smooths a few of them on read. getBalance, getWithdraw_limit and getStrategy substitute 0 or ""
 * when EmptyUtils.isEmpty reports the value empty. getRetain turns null into zero, and isVerify,
 * isCashMode and isFreeMode reduce stored codes to booleans. Setters assign directly without
 * checks, so any normalising happens only when values are read.
 */
package com.jaltavia.library.model;

import com.jaltavia.library.utils.EmptyUtils;

import java.math.BigDecimal;

public class UserBean {

    /**
     * These policy values are compared against withdraw_policy by isCashMode and isFreeMode, and
     * the comparison ignores letter case.
     */
    public static final String WITHDRAW_POLICY_CASH = "CASH";
    public static final String WITHDRAW_POLICY_FREE = "FREE";

    /**
     * Starts as "" rather than null so the value can be shown before it is set, though the setter
     * still accepts null; bank_account and bank_code start the same way.
     */
    private String photo = "";
    private String nickname = "";
    private int verification_status;
    private String affiliate;
    private String uid;
    private String phone;
    private int status;
    private String account;
    private int level;
    private double exp;
    private String email;
    private long server_time;
    private String site;
    private String strategy;
    /**
     * Starts at BigDecimal.ZERO, but setRetain can still store null, which getRetain maps back to
     * zero.
     */
    private BigDecimal retain = BigDecimal.ZERO;
    private double balance = 0;
    private double ratio;
    private int points;
    private int topup;
    /**
     * Holds -1 as its starting value until a rank is assigned.
     */
    private int rank = -1;
    private double withdraw_limit;
    private int ttl;
    /**
     * Typed as Object so that both a numeric id and a string id can be held.
     */
    private Object game_id;
    private String provider_id;
    private String ip;
    private String bank_account = "";
    private String bank_code = "";
    private String withdraw_policy;

    public String getAccount() {
        return account;
    }

    public String getAffiliate() {
        return affiliate;
    }

    /**
     * Returns 0 whenever EmptyUtils.isEmpty treats the balance as empty, and otherwise returns the
     * stored value unchanged.
     */
    public double getBalance() {
        return EmptyUtils.isEmpty(balance) ? 0 : balance;
    }

    public String getBank_account() {
        return bank_account;
    }

    public String getBank_code() {
        return bank_code;
    }

    public String getCurrency() {
        return currency;
    }

    public String getEmail() {
        return email;
    }

    public double getExp() {
        return exp;
    }

    public Object getGame_id() {
        return game_id;
    }

    public String getIp() {
        return ip;
    }

    public int getLevel() {
        return level;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoto() {
        return photo;
    }

    public int getPoints() {
        return points;
    }

    public String getProvider_id() {
        return provider_id;
    }

    public int getRank() {
        return rank;
    }

    public double getRatio() {
        return ratio;
    }

    public BigDecimal getRetain() {
        return retain == null ? BigDecimal.ZERO : retain;
    }

    public long getServer_time() {
        return server_time;
    }

    public String getSite() {
        return site;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns "" whenever EmptyUtils.isEmpty reports the strategy as empty, and otherwise returns
     * the stored text.
     */
    public String getStrategy() {
        return EmptyUtils.isEmpty(strategy) ? "" : strategy;
    }

    public int getTopup() {
        return topup;
    }

    public int getTtl() {
        return ttl;
    }

    public String getUid() {
        return uid;
    }

    public String getUid_site() {
        return uid_site;
    }

    public int getVerification_status() {
        return verification_status;
    }

    /**
     * True only when verification_status is 1; any other code, including the default 0, counts as
     * unverified.
     */
    public boolean isVerify() {
        return verification_status == 1;
    }

    /**
     * Uses the same fallback to 0 as getBalance, applied to the withdrawal limit.
     */
    public double getWithdraw_limit() {
        return EmptyUtils.isEmpty(withdraw_limit) ? 0 : withdraw_limit;
    }

    public String getWithdraw_policy() {
        return withdraw_policy;
    }

    /**
     * The check ignores case, so "cash" and "CASH" both match. A null policy, or a value matching
     * neither constant, makes both mode checks false.
     */
    public boolean isCashMode() {
        return UserBean.WITHDRAW_POLICY_CASH.equalsIgnoreCase(withdraw_policy);
    }
    public boolean isFreeMode() {
        return UserBean.WITHDRAW_POLICY_FREE.equalsIgnoreCase(withdraw_policy);
    }

    public String getWithdraw_rule() {
        return withdraw_rule;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAffiliate(String affiliate) {
        this.affiliate = affiliate;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setBank_account(String bank_account) {
        this.bank_account = bank_account;
    }

    public void setBank_code(String bank_code) {
        this.bank_code = bank_code;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExp(double exp) {
        this.exp = exp;
    }

    public void setGame_id(Object game_id) {
        this.game_id = game_id;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setProvider_id(String provider_id) {
        this.provider_id = provider_id;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public void setRetain(BigDecimal retain) {
        this.retain = retain;
    }

    public void setServer_time(long server_time) {
        this.server_time = server_time;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStrategy(String strategy) {
        this.strategy = strategy;
    }

    public void setTopup(int topup) {
        this.topup = topup;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUid_site(String uid_site) {
        this.uid_site = uid_site;
    }

    public void setVerification_status(int verification_status) {
        this.verification_status = verification_status;
    }

    /**
     * Takes an int, which is widened into the double field, so fractional limits cannot be set
     * through this method.
     */
    public void setWithdraw_limit(int withdraw_limit) {
        this.withdraw_limit = withdraw_limit;
    }

    public void setWithdraw_policy(String withdraw_policy) {
        this.withdraw_policy = withdraw_policy;
    }

    public void setWithdraw_rule(String withdraw_rule) {
        this.withdraw_rule = withdraw_rule;
    }

    /**
     * These fields are declared after the methods, but Java lets every member of the class use
     * them wherever they appear.
     */
    private String uid_site;
    private String currency;
    private String withdraw_rule;

}
