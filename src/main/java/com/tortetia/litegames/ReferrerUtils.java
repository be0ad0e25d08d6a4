/*
 * Helpers for referrer strings. They add a clickTime parameter, set referrer extras on a download
 * task, and read the attribution or trackId value from a query-style referrer.
 */
package com.tortetia.litegames;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appmarket.sdk.foundation.http.HttpUtil;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.secure.android.common.util.SafeString;

import java.util.Map;

public class ReferrerUtils {

    /**
     * The time is in whole seconds. An empty referrer gives "clickTime=N". Referrer "a=1" gives
     * "clickTime=N&a=1". A referrer whose parsed clickTime value is non-empty comes back
     * unchanged, while one with an empty clickTime value still gets the prefix.
     */
    public static String appendClickTime(String referrer) {
        StringBuilder sb = new StringBuilder();
        sb.append("clickTime").append("=").append(System.currentTimeMillis() / 1000L);
        if (TextUtils.isEmpty(referrer)) {
            return sb.toString();
        }
        Map params = HttpUtil.parseParams(referrer);
        String ct = (String) params.get("clickTime");
        if (TextUtils.isEmpty(ct)) {
            sb.append("&");
            sb.append(referrer);
        } else {
            return referrer;
        }
        return sb.toString();
    }

    /**
     * Sets the referrer extras of a download task: when the package is already installed,
     * referrer, channelId, callType and trackId are cleared; otherwise an empty referrer
     * is set to organic.
     *
     * @param sesTask
     */
    public static void applyReferrer(SessionDownloadTask sesTask) {
        // The package counts as installed when the lookup with flags 0 returns package info.
        PackageInfo packageInfo = PackageInfoUtil.getPackageInfo(
                sesTask.getPackageName(), ApplicationWrapper.getInstance().getContext(), 0);
        // These defaults serve the installed case, where the final put stores null under trackId.
        // The other branch switches both the key and the value, to referrer and organic.
        String trackIdKey = "trackId";
        String value = null;
        if (packageInfo != null) {
            sesTask.putExtendValue("referrer", null);
            sesTask.putExtendValue("channelId", null);
            sesTask.putExtendValue("callType", null);
        } else {
            trackIdKey = "referrer";
            value = "organic";
            // The literal string "null" counts as no referrer, the same as an empty value.
            String referrer = sesTask.getExtendValue(trackIdKey);
            // an existing referrer is kept
            if (!TextUtils.isEmpty(referrer) && !"null".equals(referrer)) {
                return;
            }
        }
        sesTask.putExtendValue(trackIdKey, value);
    }

    /**
     * extract value for key "attribution" from referrer
     *
     */
    public static String extractAttribution(String referrer) {
        if (TextUtils.isEmpty(referrer)) {
            return null;
        }
        String key = "attribution=";
        // Takes the first match. Example: "a=1&attribution=x%20y&b=2" gives the tail "x%20y&b=2",
        // which is cut at "&" to "x%20y" and then passed to decode4utf8.
        int startIndex = referrer.indexOf(key);
        if (startIndex < 0) {
            return null;
        }
        startIndex += key.length();
        String attribution = SafeString.substring(referrer, startIndex);
        int endIndex = attribution.indexOf("&");
        attribution = SafeString.substring(attribution, 0,
                (endIndex < 0) ? attribution.length() : endIndex);
        return StringUtils.decode4utf8(attribution);
    }

    public static String getDeepLinkOtherParam() {
        // Fixed query parameter, returned as a ready-made key=value pair.
        return "deepLinkOther=true";
    }

    /**
     * extract value for key "trackId" from referrer
     *
     */
    public static String extractTrackId(String referrer) {
        if (TextUtils.isEmpty(referrer)) {
            return null;
        }
        String key = "trackId=";
        // Scans the same way as extractAttribution, but returns the value without decoding it.
        int startIndex = referrer.indexOf(key);
        if (startIndex < 0) {
            return null;
        }
        startIndex += key.length();
        String trackId = SafeString.substring(referrer, startIndex);
        int endIndex = trackId.indexOf("&");
        trackId = SafeString.substring(trackId, 0, (endIndex < 0) ? trackId.length() : endIndex);
        return trackId;
    }
}
