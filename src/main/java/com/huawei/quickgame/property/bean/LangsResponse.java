/*
 * Holds a parsed language reply made of a return code and a list of Langs entries.
 */
package com.huawei.quickgame.property.bean;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

import java.util.List;

public class LangsResponse {

    private static final int RESP_SUC = 0;

    @NetworkTransmission
    private int rtnCode = -1;

    @NetworkTransmission
    private List<Langs> langs;

    public int getRtnCode() {
        return rtnCode;
    }

    public void setRtnCode(int rtnCode) {
        this.rtnCode = rtnCode;
    }

    public boolean isOK() {
        return this.rtnCode == RESP_SUC;
    }

    public List<Langs> getLangs() {
        return langs;
    }

    public void setLangs(List<Langs> langs) {
        this.langs = langs;
    }
}
