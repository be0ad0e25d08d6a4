/*
 * Single-method contract: load takes the UnitedCallBack that receives its outcome.
 */
package com.huawei.fastapp.app.united;

public interface UnitedDataSource {

    void load(UnitedCallBack unitedCallBack);
}
