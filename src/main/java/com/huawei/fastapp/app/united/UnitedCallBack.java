/*
 * Delivers one UnitedAdInfo from an IUnitPut back to its caller.
 */
package com.huawei.fastapp.app.united;

import com.huawei.fastapp.app.bean.UnitedAdInfo;

public interface UnitedCallBack {

    void onResult(UnitedAdInfo unitedAdInfo);
}
