/*
 * Callback contract with separate notifications for a cancelled and a successful result.
 */
package com.huawei.appmarket.service.studentmode;

public interface IResultListener {
    void onResultCancel();

    void onResultOk();
}
