package com.huawei.quickgame.coupon.bean;

/**
 * One button of the coupon detail dialog: its id (such as "myCoupons"), its text and the link it
 * opens. Fields stay null until set.
 */
public class EntranceInfo {
    private String id;
    private String text;
    private String link;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
