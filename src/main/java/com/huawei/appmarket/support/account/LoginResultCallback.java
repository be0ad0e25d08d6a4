/*
 * Receives a login result as an int: -1 for failure, 0 for no account, 1 for success.
 */
package com.huawei.appmarket.support.account;

/**
 * 账号登录结果回调函数
 */
public interface LoginResultCallback {

    int RESULT_FAILED  = -1;

    int RESULT_NO_ACCOUNT = 0;

    int RESULT_SUCCESS = 1;

    void onResult(int result);
}
