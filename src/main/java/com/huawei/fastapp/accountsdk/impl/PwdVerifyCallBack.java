/*
 * Receives the code and message that end a password check; LoginManager treats code 0 as success.
 */
package com.huawei.fastapp.accountsdk.impl;

public interface PwdVerifyCallBack {
    void onResult(int code, String message);
}
