/*
 * Sends search analytics events, each carrying an ordered parameter map, and hands a search term
 * to the service stub's browser opener. onSearchSubmit chains a button-click event with opening
 * the terminal id.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;

import java.util.LinkedHashMap;

public class SearchReporter {

    public static void init(Context context) {
    }

    /**
     * 搜索按钮上报
     */
    public static void reportSearchButtonClick(Context context, String terminalId, String homeId, String serviceType, String trace) {
        // The terminal id is passed only when homeId is empty; otherwise null is passed, so
        // buildParams falls back to homeId.
        AnalyticsUtils.onEventWithMap("searchbtn_click", buildParams(context, TextUtils.isEmpty(homeId) ? terminalId : null, homeId, serviceType, trace));
    }

    /**
     * 按enter搜索按钮上报
     */
    public static void reportEnterKeyClick(Context context, String terminalId, String homeId, String serviceType, String trace) {
        AnalyticsUtils.onEventWithMap("search_enterkey_click", buildParams(context, TextUtils.isEmpty(homeId) ? terminalId : null, homeId, serviceType, trace));
    }

    /**
     * 搜索键点击上报
     */
    public static void reportSearchKeyClick(Context context, String terminalId, String homeId, String serviceType, String trace) {
        AnalyticsUtils.onEventWithMap("search_searchkey_click", buildParams(context, TextUtils.isEmpty(homeId) ? terminalId : null, homeId, serviceType, trace));
    }

    /**
     * 上报搜索词
     */
    public static void reportSearch(Context context, String search) {
        // The term goes to openUrlInBrowser, not to an analytics event.
        ServiceStubWrapper.getServiceStub().openUrlInBrowser(context, search);
    }

    public static void onSearchSubmit(Context context, String terminalId, String homeId) {
        // Uses search type "0" and a null trace, then sends the terminal id itself to
        // reportSearch.
        reportSearchButtonClick(context, terminalId, homeId, "0", null);
        reportSearch(context, terminalId);
    }

    private static LinkedHashMap<String, String> buildParams(
            Context context, String terminalId, String homeId, String serviceType, String trace) {
        // LinkedHashMap keeps the parameters in insertion order.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // Tab id is the terminal id when it is non-null, otherwise homeId. For example, homeId ""
        // with terminal "t1" gives "t1", while homeId "h" gives "h".
        params.put("homepagetabid", terminalId != null ? terminalId : homeId);
        params.put("service_type",
                String.valueOf(com.huawei.appmarket.framework.app.AppFrameworkUtils.getServiceType(ActivityUtil.findActivity(context))));
        params.put("search_type", serviceType);
        // The trace argument is stored under the userid key.
        params.put("userid", trace);
        return params;
    }
}
