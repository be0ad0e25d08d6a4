/*
 * Receives a united put outcome: menu, result type 0, result type 1, or an error message.
 */
package com.huawei.fastapp.app.united;

import com.huawei.fastapp.app.bean.NativeAdInfo;

/**
 * 联合投放结果的回调
 */
public interface UnitedPutListener {

    void onTypeZeroResult(NativeAdInfo nativeAdInfo);

    void onTypeOneResult(NativeAdInfo nativeAdInfo);

    void onMenuResult(NativeAdInfo nativeAdInfo);

    void onError(String msg);
}
