/*
 * Callback that delivers a single boolean outcome to its caller.
 */
package com.huawei.appmarket.support.account;

public interface BooleanResultCallback {

    void onResult(boolean refreshSTResult);
}
