/*
 * Carries one recommended app's name, package name, deeplink, app id and icon value, and turns
 * them into a fastjson object.
 */
package com.huawei.fastapp.app.management.bean;

import com.alibaba.fastjson.JSONObject;

public class AppRecommendBean {
    private String appName;
    private String packageName;
    private String deeplink;
    private String appid;
    private String iconProcess;

    public String getIconProcess() {
        return iconProcess;
    }

    public String getAppid() {
        return appid;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public void setIconProcess(String iconProcess) {
        this.iconProcess = iconProcess;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * toJson
     *
     * @return 包含推荐应用信息的JSON对象
     */
    public JSONObject toJson() {
        // Each key equals its field's name, so readers must use appid in lowercase, unlike appName
        // and packageName. Fields that are null are still put into the map under their keys.
        JSONObject json = new JSONObject();
        json.put("appid", appid);
        json.put("appName", appName);
        json.put("packageName", packageName);
        json.put("iconProcess", iconProcess);
        json.put("deeplink", deeplink);
        return json;
    }
}
