/*
 * Builds a database row for a web app described by a PwaManifestBean. The bean constructor copies
 * the URLs, icon, name and manifest JSON, then fills generated or fixed values: a random package
 * name, version 1, fixed host name and version strings, and the current time. toContentValues logs
 * each field and then maps the fields onto columns.
 */
package com.huawei.fastapp.app.databasemanager;

import android.content.ContentValues;
import android.text.TextUtils;

import com.huawei.fastapp.app.pwa.bean.PwaManifestBean;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.UUID;

public class PwaAppItem {
    private String manifestUrl;

    private String webPageUrl;

    private String manifestJson;

    private String appName;

    private String packageName;

    private String icon;

    private int appVersion;

    private String hostApkName;

    private String hostApkVersion;

    private long updateTime;

    public PwaAppItem() {
        // Delegates with a null bean, so every field stays at its default (null strings, 0
        // numbers) and no package name is generated.
        this(null);
    }

    /**
     * Keeps the first three groups of a random UUID. For 123e4567-e89b-42d3-a456-426614174000 the
     * split gives five parts and the result is 123e4567e89b42d3, which is sixteen hex digits.
     */
    private String generateRandomId() {
        String randomId = UUID.randomUUID().toString();
        String[] arr = randomId.split("-");
        return arr[0] + arr[1] + arr[2];
    }

    public String getHostApkName() {
        return hostApkName;
    }

    public String getAppName() {
        return appName;
    }

    public String getHostApkVersion() {
        return hostApkVersion;
    }

    public String getIcon() {
        return icon;
    }

    public int getAppVersion() {
        return appVersion;
    }

    public String getManifestJson() {
        return manifestJson;
    }

    public String getManifestUrl() {
        return manifestUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getWebPageUrl() {
        return webPageUrl;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public void setHostApkName(String hostApkName) {
        this.hostApkName = hostApkName;
    }

    public void setHostApkVersion(String hostApkVersion) {
        this.hostApkVersion = hostApkVersion;
    }

    public void setIcon(String iconString) {
        this.icon = iconString;
    }

    public void setManifestJson(String manifestJson) {
        this.manifestJson = manifestJson;
    }

    public void setManifestUrl(String manifestUrl) {
        this.manifestUrl = manifestUrl;
    }

    public void setPackageName(String rpkPkgName) {
        this.packageName = rpkPkgName;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setWebPageUrl(String webPageUrl) {
        this.webPageUrl = webPageUrl;
    }

    /**
     * Each field is logged before the row is built; app_version and update_time go in as boxed
     * numbers.
     */
    public ContentValues toContentValues() {
        FastLogUtils.i("dbitem", "manifestUrl" + manifestUrl);
        FastLogUtils.i("dbitem", "webPageUrl" + webPageUrl);
        FastLogUtils.i("dbitem", "manifestJson " + manifestJson);
        FastLogUtils.i("dbitem", "rpkPkgName " + packageName);
        FastLogUtils.i("dbitem", "appName " + appName);
        FastLogUtils.i("dbitem", "iconString" + icon);
        FastLogUtils.i("dbitem", "appVersion " + appVersion);
        FastLogUtils.i("dbitem", "hostApkName " + hostApkName);
        FastLogUtils.i("dbitem", "hostApkVersion " + hostApkVersion);
        FastLogUtils.i("dbitem", "updateTime" + updateTime);
        ContentValues values = new ContentValues();
        values.put("manifest_url", manifestUrl);
        values.put("web_page_url", webPageUrl);
        values.put("manifest_json", manifestJson);
        values.put("package_name", packageName);
        values.put("app_name", appName);
        values.put("icon", icon);
        values.put("app_version", appVersion);
        values.put("host_apk_name", hostApkName);
        values.put("host_apk_version", hostApkVersion);
        values.put("update_time", updateTime);
        return values;
    }

    public PwaAppItem(PwaManifestBean mManifestBean) {
        if (mManifestBean != null) {
            this.manifestUrl = mManifestBean.getManifestUrl();
            this.webPageUrl = mManifestBean.getWebPageUrl();

            // The icon is read before the next line clears it. That call changes the caller's
            // bean, whose icon is set to an empty string before its manifest JSON string is taken.
            this.icon = mManifestBean.getIcon();
            mManifestBean.setIcon("");
            this.manifestJson = mManifestBean.getManifestJsonString();

            this.appName = mManifestBean.getName();
            // Falls back to the short name when the name is null or empty; the short name may
            // itself be empty.
            if (TextUtils.isEmpty(mManifestBean.getName())) {
                this.appName = mManifestBean.getShortName();
            }

            this.appVersion = 1;

            // 为pwa应用生成一个包名
            this.packageName = "com.huawei.fastapp.app.pwa." + generateRandomId();
            this.hostApkName = "com.huawei.browser";
            this.hostApkVersion = "1.1.1";
            // Wall-clock milliseconds at construction time, not at the time the row is written.
            this.updateTime = System.currentTimeMillis();
        }
    }
}
