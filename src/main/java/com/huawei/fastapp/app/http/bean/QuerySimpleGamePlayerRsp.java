/*
 * Holds a player id and a numeric return code from a player query response. isSuccess treats only
 * a return code of zero as success.
 */
package com.huawei.fastapp.app.http.bean;

public class QuerySimpleGamePlayerRsp {
    private static final String TAG = "QuerySimpleGamePlayerRsp";

    private String playerId;

    /**
     * Defaults to 0 when never set, so isSuccess reports success for an instance whose code was
     * never filled in.
     */
    private int rtnCode;

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public int getRtnCode() {
        return rtnCode;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setRtnCode(int rtnCode) {
        this.rtnCode = rtnCode;
    }

    /**
     * 是否成功
     *
     * @return 返回码为0时为true
     */
    public boolean isSuccess() {
        return 0 == rtnCode;
    }
}
