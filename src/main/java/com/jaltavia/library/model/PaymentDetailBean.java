/*
 * Holds one payout or deposit detail, made up of English and Thai first and last names, a bank
 * code and account, and the payment method string. PaymentInfoBean selects among a list of these
 * by comparing paymentMethod.
 */
package com.jaltavia.library.model;

import com.jaltavia.library.utils.EmptyUtils;

public class PaymentDetailBean {
    private String firstNameEn;
    private String lastNameEn;
    private String firstNameTh;
    private String lastNameTh;
    private String bankCode;
    private String bankAccount;
    /**
     * Must be non-null for any entry searched by getPaymentDetailFromMethod, which calls
     * equalsIgnoreCase on this value directly.
     */
    private String paymentMethod;

    public String getBankAccount() {
        return bankAccount;
    }

    public String getBankCode() {
        // Only the bank code is normalized, with empty turned into "". The other getters return
        // their fields as stored, null included.
        return EmptyUtils.isEmpty(bankCode) ? "" : bankCode;
    }

    public String getFirstNameEn() {
        return firstNameEn;
    }

    public String getFirstNameTh() {
        return firstNameTh;
    }

    public String getLastNameEn() {
        return lastNameEn;
    }

    public String getLastNameTh() {
        return lastNameTh;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setFirstNameEn(String firstNameEn) {
        this.firstNameEn = firstNameEn;
    }

    public void setFirstNameTh(String firstNameTh) {
        this.firstNameTh = firstNameTh;
    }

    public void setLastNameEn(String lastNameEn) {
        this.lastNameEn = lastNameEn;
    }

    public void setLastNameTh(String lastNameTh) {
        this.lastNameTh = lastNameTh;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }
}
