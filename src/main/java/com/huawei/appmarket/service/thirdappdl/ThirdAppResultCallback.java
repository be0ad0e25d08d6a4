/*
 * Callback interface that delivers a single int result through onResult.
 */
package com.huawei.appmarket.service.thirdappdl;

public interface ThirdAppResultCallback {
    void onResult(int result);
}
