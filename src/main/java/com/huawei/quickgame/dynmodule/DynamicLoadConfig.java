/*
 * Immutable value holder that answers the DynamicConfig queries. It returns the download URL,
 * package name and version given at construction, plus a fixed size limit and isSDK false.
 */
package com.huawei.quickgame.dynmodule;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hmf.dynamicmodule.manager.api.DynamicConfig;

class DynamicLoadConfig implements DynamicConfig {

    private final String url;
    private final String packageName;
    private final String versionName;
    private final int versionCode;

    public DynamicLoadConfig (String url, String packageName, String versionName, int versionCode) {
        FastLogUtils.d("DynamicConfig", "url:" + url + " packageName:" + packageName + " versionName:" + versionName + " versionCode:" + versionCode );
        this.url = url;
        this.packageName = packageName;
        this.versionName = versionName;
        this.versionCode = versionCode;
    }

    @Override
    public String url() {
        return url;
    }

    @Override
    public String appPkgName() {
        return packageName;
    }

    @Override
    public String appVersion() {
        return versionName;
    }

    @Override
    public int appVersionCode() {
        return versionCode;
    }

    @Override
    public long maxFileSize() {
        // 200 * 1024 * 1024 = 209,715,200 bytes. It is computed in int and then widened to long,
        // and it stays below the int limit of 2,147,483,647.
        return 200 * 1024 * 1024; //200M
    }

    @Override
    public boolean isSDK() {
        return false;
    }
}
