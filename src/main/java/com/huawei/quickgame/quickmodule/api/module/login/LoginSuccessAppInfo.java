package com.huawei.quickgame.quickmodule.api.module.login;

/**
 * The app for which a sign-in succeeded, as ILoginSuccessCallback hands it on.
 */
public class LoginSuccessAppInfo {
    private String appId;

    private String packageName;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
