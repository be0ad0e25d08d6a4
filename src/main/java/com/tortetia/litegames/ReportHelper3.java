/*
 * Sends analytics events through AnalyticsApi.onEvent with parameters in a LinkedHashMap.
 * buildCommonParams puts user_id, service_type and app_id first, and each report method then
 * appends its own keys, so insertion order is the order sent. reportDetail skips the common
 * parameters. reportSearch and reportAction take the event name from string resources through the
 * activity.
 */
package com.tortetia.litegames;

import android.app.Activity;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;

import java.util.LinkedHashMap;

import org.jetbrains.annotations.NotNull;

/**
 * 参数可配置的上报公共类
 */

public class ReportHelper3 {
    /**
     * The action string is used directly as the event name; detailId comes after the three common
     * keys.
     */
    public static void reportDetailWithActivity(String action, Activity activity, String appName, String detailID) {
        LinkedHashMap<String, String> dataBuilder = buildCommonParams(activity, appName);

        dataBuilder.put("detailId", detailID);

        AnalyticsApi.onEvent(action, dataBuilder);
    }


    /**
     * Needs no Activity because it sends only detailId, without user or service-type data.
     */
    public static void reportDetail(String action, String detailId) {
        LinkedHashMap<String, String> dataBuilder = new LinkedHashMap<>();

        dataBuilder.put("detailId", detailId);

        AnalyticsApi.onEvent(action, dataBuilder);
    }

    /**
     * 公共参数设置
     */
    @NotNull
    private static LinkedHashMap<String, String> buildCommonParams(Activity activity, String appName) {
        LinkedHashMap<String, String> dataBuilder = new LinkedHashMap<>();

        dataBuilder.put("user_id", UserSession.getInstance().getUserId());
        // The service type is read from the activity and sent as its string form.
        dataBuilder.put("service_type", String.valueOf(AppFrameworkUtils.getServiceType(activity)));
        dataBuilder.put("app_id", appName);

        return dataBuilder;
    }


    public static void reportSearch(Activity activity, String appName, String hotWord, String uri) {
        LinkedHashMap<String, String> dataBuilder = buildCommonParams(activity, appName);

        dataBuilder.put("hotword", hotWord);
        dataBuilder.put("uri", uri);

        // The event name is resolved from a string resource, so the activity must be non-null
        // here.
        AnalyticsApi.onEvent(activity.getString(AnalyticsEvents.HOTWORD_SEARCH), dataBuilder);
    }

    public static void reportAction(Activity activity, String appName, String action) {
        LinkedHashMap<String, String> dataBuilder = buildCommonParams(activity, appName);

        dataBuilder.put("action", action);

        AnalyticsApi.onEvent(activity.getString(AnalyticsEvents.APP_ACTION), dataBuilder);
    }

}
