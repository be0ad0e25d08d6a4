package com.huawei.appmarket.support.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.huawei.appmarket.sdk.foundation.pm.PackageKit;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

/**
 * What stays the same for the whole run of the app, such as the user agent its server requests
 * send: the app's package and version before the platform's own agent.
 */
public final class ApplicationSession {
    private static volatile String userAgent;

    private ApplicationSession() {
    }

    /**
     * @return e.g. "com.huawei.gamebox/12.1.0 Dalvik/2.1.0 (Linux; U; Android 12; ...)", made once.
     */
    public static String getUserAgent() {
        String agent = userAgent;
        if (agent == null) {
            agent = buildUserAgent();
            userAgent = agent;
        }
        return agent;
    }

    private static String buildUserAgent() {
        Context context = ApplicationWrapper.getInstance().getContext();
        String packageName = context.getPackageName();
        PackageInfo info = PackageKit.getPackageInfo(packageName, context);
        String version = info == null || info.versionName == null ? "" : info.versionName;
        String platform = System.getProperty("http.agent");
        StringBuilder sb = new StringBuilder(packageName).append('/').append(version);
        if (!TextUtils.isEmpty(platform)) {
            sb.append(' ').append(platform);
        }
        return sb.toString();
    }
}
