/*
 * Static helpers that each add one analytics field to a caller's parameter map, so the caller
 * picks which fields to add and LinkedHashMap keeps them in the order they were added. The session
 * sign is cached in a static field that every caller shares.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.store.session.HcridSession;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appmarket.framework.analytic.step.AnalyticStep;

import java.util.LinkedHashMap;

public class AnalyticsParams {
    /**
     * Cached sign: putSessionSign fills it from HcridSession while it is empty, and setSessionSign
     * replaces it.
     */
    private static String sessionSign;

    public static void setSessionSign(String sign) {
        sessionSign = sign;
    }

    public static void putForegroundState(@NonNull LinkedHashMap<String, String> params) {
        params.put("appIsForeground", ActivityUtil.getForegroundOnly() ? "1" : "0");
    }

    public static void putPreInstall(@NonNull LinkedHashMap<String, String> params) {
        String systemProperty = PropertyUtil.getSystemProperty("ro.com.petal.litegames.preinstall");
        // An empty or missing property leaves the map with no preInstall key at all, not with an
        // empty value.
        if (TextUtils.isEmpty(systemProperty)) {
            return;
        }
        params.put("preInstall", systemProperty);
    }

    public static void putSessionSign(@NonNull LinkedHashMap<String, String> params) {
        if (TextUtils.isEmpty(sessionSign)) {
            sessionSign = HcridSession.getInstance().getSign();
        }
        params.put("sessionSign", sessionSign);
    }

    public static void putStep(@NonNull LinkedHashMap<String, String> params) {
        params.put("step", AnalyticStep.getStep() + "");
    }
}
