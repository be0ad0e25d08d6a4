/*
 * Single-method callback that receives an integer result code when invoked.
 */
package com.huawei.appmarket.service.thirdappdl;

public interface ThirdAppResultListener {
    void onResult(int resultCode);
}
