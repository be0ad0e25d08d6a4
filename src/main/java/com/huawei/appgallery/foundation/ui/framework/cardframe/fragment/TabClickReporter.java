/*
 * Sends one client_tab_click analytics event built from a tab click's id, name and service type.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.fragment;

import android.text.TextUtils;

import com.tortetia.litegames.AnalyticsApi;

import java.util.LinkedHashMap;

public class TabClickReporter {

    public static void reportTabClick(TabClickReport data) {
        String tabId = data.getTabId();
        String tabName = data.getTabName();
        String serviceType = data.getServiceType();
        // Keys keep insertion order, and null or empty values are left out rather than sent as
        // blanks; data itself must be non-null.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(tabId)) {
            map.put("tabid", tabId);
        }
        if (!TextUtils.isEmpty(tabName)) {
            map.put("tabname", tabName);
        }
        if (!TextUtils.isEmpty(serviceType)) {
            map.put("service_type", serviceType);
        }
        AnalyticsApi.onEvent("client_tab_click", map);
    }
}
