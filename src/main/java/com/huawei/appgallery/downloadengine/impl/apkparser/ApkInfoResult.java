/*
 * Holds one parse outcome: the parsed APK info, the latest error message and a success flag that
 * stays false until a parse route sets it.
 */
package com.huawei.appgallery.downloadengine.impl.apkparser;

public class ApkInfoResult {
    public ApkInfo apkInfo;
    public String errorMsg;
    public boolean success = false;

    public ApkInfo getApkInfo() {
        return this.apkInfo;
    }

    public String getErrorMsg() {
        return this.errorMsg;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public void setApkInfo(ApkInfo apkInfo) {
        this.apkInfo = apkInfo;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
