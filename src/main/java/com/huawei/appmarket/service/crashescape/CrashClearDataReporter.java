/*
 * Sends an analytics event with the crash name, client version and foreground flag when crash data
 * clearing finishes, logging the event id and parameters before sending.
 */
package com.huawei.appmarket.service.crashescape;

import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.OperationReporter;
import com.tortetia.litegames.SharedStringHolder;

import java.util.LinkedHashMap;

/**
 * 清除缓存最终结果上报.
 */
public class CrashClearDataReporter {
    /**
     * 清除缓存结果上报.
     *
     * @param crashName crashName
     * @param clientVersion clientVersion
     * @param isFront isFront
     */
    public static void report(String crashName, String clientVersion, boolean isFront) {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("crashName", crashName);
        map.put("clientVersion", clientVersion);
        // The map holds only strings, so the flag becomes "1" for true and "0" for false.
        map.put("isFront", isFront ? "1" : "0");
        // The event id is the shared prefix from SharedStringHolder with 058 appended.
        String eventId = SharedStringHolder.getValue() + "058";
        AppLogger2.logVerbose("CrashClearDataReport", eventId + "eventId = "
                + eventId + ",mapValue = " + map);
        OperationReporter.sendEventWithParams(eventId, map);
    }
}
