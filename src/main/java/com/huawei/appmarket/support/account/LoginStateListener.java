/*
 * Told whether automatic sign-in ended with a usable account.
 */
package com.huawei.appmarket.support.account;

public interface LoginStateListener {
    void onAutoLoginResult(boolean result);
}
