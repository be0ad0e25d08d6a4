/*
 * Common entry for loading a united put result and handing it to a UnitedCallBack.
 */
package com.huawei.fastapp.app.united;

public interface IUnitPut {
    void obtainUnitPutResults(UnitedCallBack callBack);
}
