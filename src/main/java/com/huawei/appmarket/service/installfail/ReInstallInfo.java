/*
 * Holds one reinstall record as a plain serializable bean with no logic: the app's name, title,
 * package, version details and a retry counter.
 */
package com.huawei.appmarket.service.installfail;

import java.io.Serializable;

/**
 * 重新安装记录信息，以包名为键保存
 */
public class ReInstallInfo implements Serializable {
    /**
     * The fixed ID lets stored instances still deserialize after edits to the class that would
     * otherwise change the computed ID and cause an InvalidClassException.
     */
    private static final long serialVersionUID = -8113344254505215628L;
    private String title;
    private int versionCode;
    private String versionName;
    /**
     * Starts at 0 on a new instance, and the setter stores any value unchecked, so counting and
     * limits are left to callers.
     */
    private int retryCount;
    private String appName;
    private String packageName;

    /**
     * title has no setter, so on a newly constructed instance this returns null.
     */
    public String getTitle() {
        return title;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
