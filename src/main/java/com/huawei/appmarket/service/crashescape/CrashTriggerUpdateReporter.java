/*
 * Sends an analytics event with the crash name and client version when a crash leads to an update,
 * logging the event id and parameters before sending.
 */
package com.huawei.appmarket.service.crashescape;

import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.OperationReporter;
import com.tortetia.litegames.SharedStringHolder;

import java.util.LinkedHashMap;

/**
 * Crash触发更新上报.
 */
public class CrashTriggerUpdateReporter {
    /**
     * Crash触发更新上报.
     *
     * @param crashName crashName
     * @param clientVersion clientVersion
     */
    public static void report(String crashName, String clientVersion) {
        // LinkedHashMap keeps crashName before clientVersion in both the log text and the sent
        // map.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("crashName", crashName);
        map.put("clientVersion", clientVersion);
        // Uses the same shared prefix as CrashClearDataReporter but appends 059, so the two events
        // get distinct ids.
        String eventId = SharedStringHolder.getValue() + "059";
        AppLogger2.logVerbose("CrashTriggerUpdateReport", eventId + "eventId = "
                + eventId + ",mapValue = " + map);
        OperationReporter.sendEventWithParams(eventId, map);
    }
}
