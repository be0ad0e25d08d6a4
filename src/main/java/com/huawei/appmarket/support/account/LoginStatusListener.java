/*
 * Receives a login status code from LoginStatusNotifier: 300 for a good token, 301 for a failed
 * one.
 */
package com.huawei.appmarket.support.account;

/**
 * 登录状态的监听
 */
public interface LoginStatusListener {

    int RESULT_TOKEN_OK = 300;

    int RESULT_TOKEN_FAILED = 301;

    /**
     * 用于通知登录结果的回调函数
     *
     * @param result 登录的状态值
     */
    void onResult(int result);
}
