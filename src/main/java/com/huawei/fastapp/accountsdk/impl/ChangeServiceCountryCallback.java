package com.huawei.fastapp.accountsdk.impl;

/**
 * 切换国家回调
 */
public interface ChangeServiceCountryCallback {
    /**
     * 回调时触发
     *
     * @param countryCode 国家码
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     */
    void onResult(String countryCode, int errorCode, String errorMsg);
}
