package com.huawei.fastapp.api.service.hmsaccount.http.bean;

import java.util.Map;

/**
 * Account ResponseBean by Account http service.
 */
public abstract class ResponseBean {
    /**
     * Stays -1 until setResponseCode is called, so -1 means no response code was recorded.
     */
    private int responseCode = -1;
    private int rtnCode;

    /**
     * get responseCode.
     * @return responseCode
     */
    public int getResponseCode() {
        return responseCode;
    }

    /**
     * get rtnCode.
     * @return rtnCode
     */
    public int getRtnCode() {
        return rtnCode;
    }

    /**
     * set response Code.
     */
    public void setResponseCode(int code) {
        this.responseCode = code;
    }

    /**
     * set Return Code.
     */
    public void setRtnCode(int rtnCode) {
        this.rtnCode = rtnCode;
    }

    /**
     * Each subclass fills its own fields from the raw result text and the map passed with it.
     */
    public abstract void parseResponse(String result, Map<String, String> map);

    /**
     * Headers of the account response bean.
     * @return headers
     */
    public String[] getHeaders() {
        return new String[0];
    }
}
