package com.huawei.quickgame.welfare.h5page.bean;

/**
 * Holds the notice message shown on the welfare entrance, exactly as given; null until set.
 */
public class NoticeInfo {
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
