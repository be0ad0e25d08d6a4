/*
 * Process-wide holder of the update configuration: the check-update URL, app or SDK package name
 * and version, the SDK flag and the download size limit. setConfig validates a DynamicConfig and
 * copies it in. CheckUpdateService reads the URL from it, and DownloadService reads the size
 * limit.
 */
package com.huawei.hmf.dynamicmodule.manager.impl;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.hmf.dynamicmodule.manager.api.DynamicConfig;

public class DynamicConfigHolder {
    private static final DynamicConfigHolder INSTANCE = new DynamicConfigHolder();
    private String url;
    private String appVersion;
    private String appPkgName;
    private int appVersionCode;
    private boolean isSdk = false;
    /**
     * Defaults to 200 MB, that is 209,715,200 bytes, until a config supplies a positive value.
     */
    private long maxFileSize = DynamicConfig.FILE_SIZE_200MB;

    private DynamicConfigHolder() {

    }

    /**
     * 获取单例
     *
     * @return 单例
     */
    public static DynamicConfigHolder getInstance() {
        return INSTANCE;
    }

    /**
     * 允许下载的动态化模块文件的最大值
     *
     * @param maxFileSize 动态化模块文件的最大值
     */
    private void setMaxFileSize(long maxFileSize) {
        // A value of zero or less keeps the previous limit instead of disabling the size check.
        if (maxFileSize > 0) {
            this.maxFileSize = maxFileSize;
        }
    }

    /**
     * 设置config
     *
     * @param config DynamicConfig
     */
    public void setConfig(@NonNull DynamicConfig config) {
        // The checks run in order and isSdk is assigned before any of them. A config rejected for
        // a missing URL therefore still leaves its isSdk value, and any app info it carried,
        // stored.
        isSdk = config.isSDK();
        // In SDK mode, package name and version are required. Outside it they are optional, and
        // when either is empty the previously set app info stays.
        if (isSdk && (TextUtils.isEmpty(config.appPkgName()) || TextUtils.isEmpty(config.appVersion()))) {
            throw new IllegalArgumentException("pls set sdk pkg name and version as app");
        }
        if (!TextUtils.isEmpty(config.appPkgName()) && !TextUtils.isEmpty(config.appVersion())) {
            setAppInfo(config.appPkgName(), config.appVersion(), config.appVersionCode());
        }
        if (TextUtils.isEmpty(config.url())) {
            throw new IllegalArgumentException("pls set url");
        }
        setUrl(config.url());
        setMaxFileSize(config.maxFileSize());
    }

    /**
     * 设置更新请求的url
     *
     * @param url url
     */
    public void setUrl(@NonNull String url) {
        this.url = url;
    }

    /**
     * 设置app info
     *
     * @param appPkgName     包名
     * @param appVersion     版本名
     * @param appVersionCode 版本号
     */
    public void setAppInfo(@NonNull String appPkgName, String appVersion, int appVersionCode) {
        this.appPkgName = appPkgName;
        this.appVersion = appVersion;
        this.appVersionCode = appVersionCode;
    }

    /**
     * 获取版本名称
     *
     * @return 版本名
     */
    public String getAppVersion() {
        return appVersion;
    }

    /**
     * 获取包名
     *
     * @return 包名
     */
    public String getAppPkgName() {
        return appPkgName;
    }

    /**
     * 获取版本号
     *
     * @return 版本号
     */
    public int getAppVersionCode() {
        return appVersionCode;
    }

    /**
     * 允许下载的动态化模块文件的最大值
     *
     * @return 动态化模块文件的最大值
     */
    public long getMaxFileSize() {
        return maxFileSize;
    }

    /**
     * 获取url
     *
     * @return url
     */
    public String getUrl() {
        return url;
    }

    /**
     * isSDK
     *
     * @return isSdk
     */
    public boolean isSDK() {
        return isSdk;
    }
}
