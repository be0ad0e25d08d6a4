/*
 * Callback with one method receiving a URL and SHA-256 value, another receiving an int failure
 * code.
 */
package com.huawei.fastapp.app.management.model;

public interface IAppUpdateInfoCalback {
    void onAppInfo(String url, String sha256);

    void onFail(int rtnCode);
}
