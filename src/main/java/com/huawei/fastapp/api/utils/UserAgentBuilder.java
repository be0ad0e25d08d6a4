/*
 * Builds the web user agent for a running quick app from a base agent, the host app's package name
 * and installed version, and the app's package name, version and source info. getUserAgent passes
 * a null base to getUserAgentFor, which then uses QAHttpUtil.assembleUserAgent(). The app fields
 * come from a FastSDKInstance's package info and fall back to "unknown".
 */
package com.huawei.fastapp.api.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.huawei.fastapp.api.module.AppModule;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.core.AppPackageInfo;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.utils.QAHttpUtil;

public class UserAgentBuilder {

    /**
     * Build web userAgent which follow the rule of "baseUserAgent hap/1129/huawei {host package}/{host version} appName/appVersion (sourceInfo)".
     *
     * @param baseUserAgent   the base userAgent as a prefix
     * @param appName       the running app package name
     * @param appVersion    the running app version name
     * @param sourceInfo    the running app source info
     * @return The whole userAgent
     */
    public static String buildUserAgent(String baseUserAgent, String appName, String appVersion, String sourceInfo) {
        // Example: base "B", host "h.pkg" at version "3.0", app "a.pkg" at "1.0" and source "S"
        // give "B hap/1129/huawei h.pkg/3.0 a.pkg/1.0 (S)"; if the host version cannot be read,
        // getInstalledVersionName returns "" and that part reads "h.pkg/ ".
        String hostPkgName = QAEnvironment.getApplication().getPackageName();
        return baseUserAgent + " hap/1129/huawei " + hostPkgName + "/"
                + PackageUtils.getInstalledVersionName(QAEnvironment.getApplication(), hostPkgName) + " " + appName
                + "/" + appVersion + " (" + sourceInfo + ")";
    }

    public String getUserAgent(QASDKInstance instance) {
        return getUserAgentFor(instance, null);
    }

    public String getUserAgentFor(QASDKInstance instance, String baseUserAgent) {

        String appName, appVersionName, appSourceInfo;

        FastSDKInstance fastSDKInstance;
        if (instance instanceof FastSDKInstance) {
            fastSDKInstance = (FastSDKInstance) instance;
            AppPackageInfo packageInfo = fastSDKInstance.getPackageInfo();
            // packageInfo is dereferenced without a null check; an empty package name sets all
            // three fields to "unknown".
            if (!TextUtils.isEmpty(packageInfo.getPackageName())) {
                appName = packageInfo.getPackageName();
                appVersionName = packageInfo.getVersionName();
                // The source info is serialized to JSON and placed inside the parentheses as-is.
                appSourceInfo = JSON.toJSONString(
                        AppModule.getSourceInfo(fastSDKInstance.getPackageInfo().getSource(),
                                fastSDKInstance.getContext()));
            } else {
                appName = "unknown";
                appVersionName = "unknown";
                appSourceInfo = "unknown";
            }
        } else {
            // Any instance that is not a FastSDKInstance, including null, gets "unknown" for all
            // three fields.
            appName = "unknown";
            appVersionName = "unknown";
            appSourceInfo = "unknown";
        }
        return buildUserAgent(baseUserAgent == null ? QAHttpUtil.assembleUserAgent() : baseUserAgent,
                appName, appVersionName, appSourceInfo);
    }

}
