/*
 * Plain holder for a server reply: an HTTP status code, a response code, a description text and a
 * payload string, each stored and returned by its own setter and getter with no checks.
 */
package com.huawei.fastapp.app.share.bean;

public class ResponseBean {
    // 服务端报错的状态码
    private int httpStatusCode;

    /**
     * 服务端响应编码
     */
    private int responseCode;

    // 返回的信息提示
    private String rtnDesc;

    /**
     * Read and written through getSafeData and setSafeData, whose capitalisation differs from this
     * field name.
     */
    private String safedata;

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getRtnDesc() {
        return rtnDesc;
    }

    public String getSafeData() {
        return safedata;
    }

    public void setHttpStatusCode(int httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setRtnDesc(String rtnDesc) {
        this.rtnDesc = rtnDesc;
    }

    public void setSafeData(String safedata) {
        this.safedata = safedata;
    }
}
