/*
 * Receives a reply payload together with its integer return code.
 */
package com.huawei.hag.abilitykit.proguard;

/**
 * 接收响应数据和返回码的回调
 *
 */

public interface ResponseCallback2<T> {
    void onResult(T responseData, int retCode);
}
