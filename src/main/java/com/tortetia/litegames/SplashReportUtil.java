/*
 * Sends analytics events for a splash start image, one when it is shown and one when it fails.
 * Each event carries the image id, timing values and the current network type. Event names come
 * from string resources resolved through AppContextHolder2's context, and both events are logged
 * with type 1.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.splashscreen.impl.server.StartImageInfo;

import java.util.LinkedHashMap;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;

public class SplashReportUtil {

    /**
     * Requires AppContextHolder2 to already hold a context.
     */
    private static String getResString(int id) {
        return AppContextHolder2.getContext().getString(id);
    }

    public static void reportStartImageInfo(StartImageInfo info) {
        // LinkedHashMap keeps the four fields in insertion order, and the initial capacity matches
        // the four entries.
        LinkedHashMap<String, String> reportInfo = new LinkedHashMap<>(4);
        reportInfo.put("id", info.getId());
        reportInfo.put("time", String.valueOf(info.getStartTime()));
        // "time" carries the start time and "timeStamp" the end time.
        reportInfo.put("timeStamp", String.valueOf(info.getEndTime()));
        reportInfo.put("netType", String.valueOf(NetworkUtil.getCurrNetType(AppContextHolder2.getContext())));
        AnalyticsApi.logEvent(1, getResString(StringIds.startImageInfoEvent), reportInfo);
    }

    public static void reportStartImageError(String id, long duration, int errorCode) {
        LinkedHashMap<String, String> reportInfo = new LinkedHashMap<>(4);
        reportInfo.put("id", id);
        // In error reports "time" carries the passed duration rather than a start time.
        reportInfo.put("time", String.valueOf(duration));
        reportInfo.put("errorcode", String.valueOf(errorCode));
        reportInfo.put("netType", String.valueOf(NetworkUtil.getCurrNetType(AppContextHolder2.getContext())));
        AnalyticsApi.logEvent(1, getResString(StringIds.startImageErrorEvent), reportInfo);
    }
}
