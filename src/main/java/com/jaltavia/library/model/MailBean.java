/*
 * Represents one mail item: addressing, ids and sequence numbers, a category and title, content,
 * an image, a double amount, and read, delete and selection flags. getDate is the only derived
 * value; it turns sendTime into a short month/day label. Everything else is a plain getter or
 * setter, and the boolean accessors are named isIsRead, isIsDelete and isIsSelected to follow the
 * field names.
 */
package com.jaltavia.library.model;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MailBean {
    private String to;
    private String from;
    private String type;
    private String site;
    /**
     * Passed to new Date(long) in getDate, so it is read as milliseconds since the epoch.
     */
    private long sendTime;
    private long receiveNo;
    private String mid;
    private int seq;
    private int receiveStatus;
    private String activityNo;
    private String category;
    private String title;
    private String subId;
    /**
     * Gson maps by field name, so the JSON key must be "isRead" itself. The same holds for
     * isDelete and isSelected.
     */
    private boolean isRead;
    private String image;
    /**
     * Stored as a double, so fractional amounts keep binary floating-point rounding.
     */
    private double amount;
    private String content;
    private boolean isDelete;
    private boolean isSelected;
    private String groupId;

    public String getActivityNo() {
        return activityNo;
    }

    public double getAmount() {
        return amount;
    }

    public String getCategory() {
        return category;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        try {
            // With a zero sendTime this is the epoch; in a UTC default zone, getDate then returns
            // "01/01".
            Date date = new Date(getSendTime());
            // A new formatter is built on each call because SimpleDateFormat is not thread-safe.
            // It uses the default time zone and leaves out the year, so dates one year apart give
            // the same label.
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
            return sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getFrom() {
        return from;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getImage() {
        return image;
    }

    public String getMid() {
        return mid;
    }

    public long getReceiveNo() {
        return receiveNo;
    }

    public int getReceiveStatus() {
        return receiveStatus;
    }

    public long getSendTime() {
        return sendTime;
    }

    public int getSeq() {
        return seq;
    }

    public String getSite() {
        return site;
    }

    public String getSubId() {
        return subId;
    }

    public String getTitle() {
        return title;
    }

    public String getTo() {
        return to;
    }

    public String getType() {
        return type;
    }

    public boolean isIsDelete() {
        return isDelete;
    }

    public boolean isIsRead() {
        return isRead;
    }

    public boolean isIsSelected() {
        return isSelected;
    }

    public void setActivityNo(String activityNo) {
        this.activityNo = activityNo;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIsDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setReceiveNo(long receiveNo) {
        this.receiveNo = receiveNo;
    }

    public void setReceiveStatus(int receiveStatus) {
        this.receiveStatus = receiveStatus;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setType(String type) {
        this.type = type;
    }
}
