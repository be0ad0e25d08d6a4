/*
 * Sends error analytics events: reportError posts the code and message joined together plus the
 * device name under "017", and reportErrorCode posts only the code under "2410100101".
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.util.LinkedHashMap;

public class ReportHelper2 {

    private static String OPERATION_TYPE_KEY = "operationType";

    public static void reportError(String errCode, String errMsg) {
        String deviceInfo = DeviceInfoUtil2.getDeviceName(ApplicationWrapper.getInstance().getContext());

        // A LinkedHashMap keeps the keys in insertion order.
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        // Joined with an underscore, so errCode "404" and errMsg "timeout" give "404_timeout".
        mapValue.put("error_code", errCode + "_" + errMsg);
        // The device name is sent under the key versionName.
        mapValue.put("versionName", deviceInfo);
        mapValue.put(OPERATION_TYPE_KEY, "3");
        AnalyticsApi.logPrefixedEvent("017", mapValue);
    }

    public static void reportErrorCode(String errCode) {
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put("errorCode", errCode);
        AnalyticsApi.logEvent(1, "2410100101", mapValue);
    }
}
