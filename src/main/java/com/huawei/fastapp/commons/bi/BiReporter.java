/*
 * Declares the reporting operations: events, pages, durations, records, detailed and leveled
 * reports, actions, errors, launches and exits, plus user id, session id, reset and flush. Most
 * calls take a Context, and package names and attributes go in as strings. reportMap takes its
 * attributes as an ordered LinkedHashMap. reportWithCallback hands a JSCallback back to script
 * code.
 */
package com.huawei.fastapp.commons.bi;

import android.content.Context;

import com.huawei.quickapp.framework.bridge.JSCallback;
import com.tortetia.litegames.ReportRecord;

import java.util.LinkedHashMap;

public interface BiReporter {

    void reportEvent(Context context, String packageName, String eventName, String attrs);

    void reportPage(Context context, String attrs);

    void reportDuration(Context context, String type, String sumValue);

    void reportRecord(Context context, ReportRecord record);

    void reportDetailed(Context context, String eventId, String subType, String eventCategory,
                        String subCategoryId, String desc);

    void reportAction(Context context, String packageName, String eventId, String attrs);

    void reportError(Context context, String errorCode);

    void reportLaunch(Context context, String packageName, String pagePath);

    void reportExit(Context context, String packageName);

    void setUserId(String userId);

    String getSessionId();

    void reset();

    void flush();

    void reportFull(Context context, String type, String subType, int secondType, String eventCode,
                    String pkg);

    void reportWithLevel(Context context, String type, String subType, int secondType, String pkg);

    void reportWithCallback(Context context, String type, String event, JSCallback callback);

    void reportMap(Context context, int eventId, String eventType, LinkedHashMap<String, String> map);

    void onReport(Context context, int stage);
}
