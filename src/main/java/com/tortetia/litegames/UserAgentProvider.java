/*
 * Builds the User-Agent string for a quick app. getUserAgentWithBase takes the app's package,
 * version and JSON source info from a FastSDKInstance's platform config. It passes them, together
 * with a base agent, to buildUserAgent, which appends the host package and its version.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.huawei.fastapp.api.module.AppModule;
import com.huawei.fastapp.core.AppInfo2;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.utils.QAHttpUtil;

public class UserAgentProvider {
    /**
     * 获取UA
     *
     * @param instance QA实例
     * @return UA
     */
    public String getUserAgent(QASDKInstance instance) {
        return getUserAgentWithBase(instance, null);
    }
    /**
     * 获取UA
     *
     * @param instance QA实例
     * @param baseUa base ua
     * @return UA
     */
    public String getUserAgentWithBase(QASDKInstance instance, String baseUa) {
        // All three parts stay "unknown" for other instance types or an empty package name, giving
        // a tail of "unknown/unknown (unknown)".
        String platform = "unknown";
        String version = "unknown";
        String sourceInfo = "unknown";
        if (instance instanceof FastSDKInstance) {
            FastSDKInstance fastSDKInstance = (FastSDKInstance) instance;
            AppInfo2 appInfo = fastSDKInstance.getPlatformConfig();
            if (!TextUtils.isEmpty(appInfo.getPackageName())) {
                platform = appInfo.getPackageName();
                version = appInfo.getVersionName();
                sourceInfo = JSON.toJSONString(
                        AppModule.getSourceInfo(
                                fastSDKInstance.getPlatformConfig().getDescription(),
                                fastSDKInstance.getContext()));
            }
        }

        // A null baseUa is replaced by QAHttpUtil.assembleUserAgent(); a non-null one, even an
        // empty one, is used as given.
        return buildUserAgent(
                baseUa == null ? QAHttpUtil.assembleUserAgent() : baseUa, platform, version, sourceInfo);
    }

    public static String buildUserAgent(
            String base, String platformName, String appVersion, String sourceInfo) {

        String systemPkgName = QAEnvironment.getApplication().getPackageName();
        String systemPkgVerison = PackageUtils.getVersionName(QAEnvironment.getApplication(), systemPkgName);
        // For base "B", host "h" at 2.0, app "a" at 1.0 and source "{}", the result is "B
        // hap/1109/huawei h/2.0 a/1.0 ({})".
        return base
                + " hap/1109/huawei "
                + systemPkgName
                + "/"
                + systemPkgVerison
                + " "
                + platformName
                + "/"
                + appVersion
                + " ("
                + sourceInfo
                + ")";
    }
}
