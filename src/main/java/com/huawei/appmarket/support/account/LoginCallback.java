/*
 * Receives one int result of an account login check.
 */
package com.huawei.appmarket.support.account;

public interface LoginCallback {
    void onResult(int result);
}
