/*
 * Callback that delivers the integer login result code, as loginWithCallback expects.
 */
package com.huawei.appmarket.support.account;

public interface IntResultCallback {

    void onResult(int loginResultCode);

}
