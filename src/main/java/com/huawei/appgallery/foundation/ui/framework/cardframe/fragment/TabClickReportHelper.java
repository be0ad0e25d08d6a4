/*
 * Turns a TabClickReportData into an ordered key map and sends it as the "client_tab_click" BI
 * event. Null or empty values are omitted, so the event is still sent, possibly with an empty map.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.fragment;

import android.text.TextUtils;

import com.huawei.appgallery.foundation.bireport.BIReportUtil;

import java.util.LinkedHashMap;

/**
 * 二级tab点击上报
 *
 */
public class TabClickReportHelper {
    public static void onTabClickReport(TabClickReportData reportData) {
        // reportData must not be null, because its getters are called without a check.
        String tabId = reportData.getTabId();
        String tabName = reportData.getTabName();
        String serviceType = reportData.getServiceType();

        // A LinkedHashMap keeps the keys in the order tabid, tabname, service_type.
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
        BIReportUtil.onEvent("client_tab_click", map);
    }
}
