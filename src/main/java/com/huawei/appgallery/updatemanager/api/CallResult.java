package com.huawei.appgallery.updatemanager.api;

/**
 * Holds two integer codes returned by a check. Both are 0 until set.
 */
public class CallResult {
    private int responseCode;

    private int rtnCode;

    /**
     * 获取应答码
     *
     * @return 应答码
     */
    public int getResponseCode() {
        return responseCode;
    }

    /**
     * 获取返回码
     *
     * @return 返回码
     */
    public int getRtnCode() {
        return rtnCode;
    }

    /**
     * 设置应答码
     *
     * @param responseCode 应答码
     */
    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    /**
     * 设置返回码
     *
     * @param rtnCode 返回码
     */
    public void setRtnCode(int rtnCode) {
        this.rtnCode = rtnCode;
    }
}
