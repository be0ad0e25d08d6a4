/*
 * Receives the outcome chosen by UnitedPutManger.dispatchResult: an error message, or the result
 * sorted by install state or by show type 0 or 1.
 */
package com.huawei.fastapp.app.united;

import com.huawei.fastapp.app.bean.UnitedAdInfo;

public interface ShowMenuListener {
    void onError(String errLog);

    void onRpkInstallResult(UnitedAdInfo unitedPutResultBean);

    void onTypeOneResult(UnitedAdInfo unitedPutResultBean);

    void onTypeZeroResult(UnitedAdInfo unitedPutResultBean);
}
