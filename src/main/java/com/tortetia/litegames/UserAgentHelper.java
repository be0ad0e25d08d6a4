/*
 * Builds the HTTP user agent for a quick app from a base agent string, a fixed hap marker, the
 * host package and its version, then the app's package name, version and source info as JSON.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.huawei.fastapp.api.module.AppModule;
import com.huawei.fastapp.core.AppPackageInfo;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.utils.QAHttpUtil;

public class UserAgentHelper {

    public static String formatUserAgent(String platformUa, String appName, String appVersion,
        String source) {
        String packageName = QAEnvironment.getApplication().getPackageName();

        // Parts join in this order: base, marker, host package/version, app/version, then the
        // source in parentheses, e.g. ending in "a/1.0 (S)".
        return platformUa
            + " hap/" + 1104 + "/huawei "
            + packageName + "/" + PackageUtils.getVersionName(QAEnvironment.getApplication(),
            packageName)
            + " " + appName
            + "/" + appVersion
            + " (" + source + ")";
    }

    public String getUserAgent(final QASDKInstance instance) {
        return getUserAgentFor(instance, null);
    }

    /**
     * An instance that is not a FastSDKInstance, or whose package name is empty, keeps "unknown"
     * for name, version and source. A null platformUa falls back to QAHttpUtil.assembleUserAgent.
     */
    public String getUserAgentFor(final QASDKInstance instance, final String platformUa) {
        String appName = "unknown";
        String appVersion = "unknown";
        String source = "unknown";
        if (instance instanceof FastSDKInstance) {
            // Must cast first to get packageInfo
            FastSDKInstance FastSDKInstance = (FastSDKInstance) instance;
            AppPackageInfo packageInfo = FastSDKInstance.getPackageInfo();
            if (!TextUtils.isEmpty(packageInfo.getPackageName())) {
                appName = packageInfo.getPackageName();
                appVersion = packageInfo.getVersionName();

                Object SourceMap = AppModule.getSourceInfo(
                    FastSDKInstance.getPackageInfo().getSource(), FastSDKInstance.getContext());
                source = JSON.toJSONString(SourceMap);
            }
        }

        String baseUa = platformUa == null ? QAHttpUtil.assembleUserAgent() : platformUa;
        return formatUserAgent(baseUa, appName, appVersion, source);
    }
}
