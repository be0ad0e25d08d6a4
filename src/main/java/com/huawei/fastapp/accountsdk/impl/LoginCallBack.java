package com.huawei.fastapp.accountsdk.impl;

import com.huawei.hms.support.account.result.AuthAccount;

/**
 * 登录回调
 */
public interface LoginCallBack {
    /**
     * 回调时触发
     *
     * @param account  帐户
     * @param errorCode  错误码
     * @param error  错误信息
     */
    void onResult(AuthAccount account, int errorCode, String error);
}
