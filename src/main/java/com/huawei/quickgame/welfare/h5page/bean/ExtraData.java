/*
 * Carries a single welfareUrl string, stored and returned exactly as set.
 */
package com.huawei.quickgame.welfare.h5page.bean;

public class ExtraData {
    private String welfareUrl;

    public String getWelfareUrl() {
        return welfareUrl;
    }

    public void setWelfareUrl(String welfareUrl) {
        this.welfareUrl = welfareUrl;
    }
}
