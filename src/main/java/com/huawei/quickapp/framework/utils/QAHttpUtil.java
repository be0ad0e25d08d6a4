package com.huawei.quickapp.framework.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.Map;

/**
 * User agent of the requests that the framework sends.
 */
public class QAHttpUtil {
    /**
     * The platform's default user agent ("http.agent"), or one made of the Android version and
     * the device model when the platform has none.
     */
    public static String assembleUserAgent() {
        String agent = System.getProperty("http.agent");
        if (!TextUtils.isEmpty(agent)) {
            return agent;
        }
        return "Android/" + Build.VERSION.RELEASE + " (" + Build.MODEL + ")";
    }

    /**
     * The default user agent followed by the host package, the framework version and the screen
     * size, e.g. "... com.example hbs/1.0 1080x2340".
     *
     * @param context context for the screen size, may be null
     * @param config values from QAEnvironment.getConfig()
     */
    public static String assembleUserAgent(Context context, Map<String, String> config) {
        StringBuilder builder = new StringBuilder(assembleUserAgent());
        if (config != null) {
            String appName = config.get("appName");
            if (!TextUtils.isEmpty(appName)) {
                builder.append(' ').append(appName);
            }
            String version = config.get("jsLibSdkVersion");
            if (!TextUtils.isEmpty(version)) {
                builder.append(" hbs/").append(version);
            }
        }
        if (context != null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            builder.append(' ').append(metrics.widthPixels).append('x').append(metrics.heightPixels);
        }
        return builder.toString();
    }
}
