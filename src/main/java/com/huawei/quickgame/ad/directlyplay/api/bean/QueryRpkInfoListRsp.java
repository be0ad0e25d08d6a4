/*
 * Wraps a response made of a list of QueryRpkInfo, a description and a return code.
 */
package com.huawei.quickgame.ad.directlyplay.api.bean;

import java.util.List;

/**
 * QueryRpkInfoListRsp
 */

public class QueryRpkInfoListRsp {
    private List<QueryRpkInfo> data;
    private String resultDesc;
    private int rtnCode;

    public List<QueryRpkInfo> getData() {
        return data;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public int getRtnCode() {
        return rtnCode;
    }

    /**
     * True only when rtnCode is 0; because an unset int is 0, a new instance reports ok even while
     * data is null.
     */
    public boolean isOk() {
        return rtnCode == 0;
    }

    public void setData(List<QueryRpkInfo> data) {
        this.data = data;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public void setRtnCode(int rtnCode) {
        this.rtnCode = rtnCode;
    }
}
