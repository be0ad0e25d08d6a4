/*
 * Holds the outer response for joining an activity: a return code and a data payload.
 */
package com.huawei.quickgame.welfare.voucher.bean;

/**
 * 参加活动返回体外层
 *
 */
public class ParticipateActivityResponse {
    private ParticipateActivityData data;

    /**
     * Starts at -1, so a response that never sets it does not read as 0.
     */
    private int rtnCode = -1;

    public ParticipateActivityData getData() {
        return data;
    }

    public int getRtnCode() {
        return rtnCode;
    }

    public void setData(ParticipateActivityData data) {
        this.data = data;
    }

    public void setRtnCode(int rtnCode) {
        this.rtnCode = rtnCode;
    }
}
