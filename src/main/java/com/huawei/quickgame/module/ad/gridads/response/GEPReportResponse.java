package com.huawei.quickgame.module.ad.gridads.response;

/**
 * Reply of a GEP tracking report. rtnCode starts at -1, so only a reply that sets 0 is OK.
 */
public class GEPReportResponse {
    private int rtnCode = -1;

    public int getRtnCode() {
        return rtnCode;
    }

    public void setRtnCode(int rtnCode) {
        this.rtnCode = rtnCode;
    }

    public boolean isOK() {
        return rtnCode == 0;
    }
}
