/*
 * Holds one transfer request as plain fields with getters and setters: an amount, identifiers, a
 * bank code, a callback URL, a creation time and a status code. No method interprets these values.
 * createTime is kept as the string it arrived as and status as a raw integer, so any formatting or
 * status lookup happens in the code that reads them.
 */
package com.jaltavia.library.model;

public class TransferBean {
    private double amount;
    private String applyId;
    private String bankCode;
    private String callBackFrontUrl;
    private String createTime;
    private int status;
    private String transferType;

    public double getAmount() {
        return amount;
    }

    public String getApplyId() {
        return applyId;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getCallBackFrontUrl() {
        return callBackFrontUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getStatus() {
        return status;
    }

    public String getTransferType() {
        return transferType;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setCallBackFrontUrl(String callBackFrontUrl) {
        this.callBackFrontUrl = callBackFrontUrl;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTransferType(String transferType) {
        this.transferType = transferType;
    }
}
