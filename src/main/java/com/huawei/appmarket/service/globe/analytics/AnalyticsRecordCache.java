/*
 * Collects startup error and timing events in a static list and sends the whole backlog to
 * AnalyticsApi when a caller passes reportNow. Until then, nothing leaves the list.
 */
package com.huawei.appmarket.service.globe.analytics;

import com.tortetia.litegames.AnalyticsApi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 启动流程中的错误和耗时记录。记录先放入缓存，reportNow 为 true 时连同缓存中的记录一起上报
 * （错误用 BiKey.ERROR_KEY，耗时用 BiKey.TIME_KEY）。
 */
public final class AnalyticsRecordCache {
    /**
     * Shared by all threads; every access goes through synchronized on this list.
     */
    private static final List<Record> RECORDS = new ArrayList<>();

    private AnalyticsRecordCache() {
    }

    public static void error(String method, String error) {
        // Never reports at once: the error waits in the list until some later call passes
        // reportNow.
        error(method, error, false);
    }

    public static void error(String method, String error, boolean reportNow) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("method", method);
        params.put("error", error);
        add(new Record(GlobalAnalyticsConstants.BiKey.ERROR_KEY, params), reportNow);
    }

    public static void time(String method, long time, boolean reportNow) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("method", method);
        params.put("time", String.valueOf(time));
        add(new Record(GlobalAnalyticsConstants.BiKey.TIME_KEY, params), reportNow);
    }

    private static void add(Record record, boolean reportNow) {
        List<Record> toReport;
        // The record is added and the list drained under one lock, so two threads that both report
        // cannot send the same record twice.
        synchronized (RECORDS) {
            RECORDS.add(record);
            if (!reportNow) {
                return;
            }
            // Copying and clearing inside the lock, then sending outside it, keeps AnalyticsApi
            // calls from holding the lock. Records go out in the order they were added.
            toReport = new ArrayList<>(RECORDS);
            RECORDS.clear();
        }
        for (Record item : toReport) {
            AnalyticsApi.onEvent(item.key, item.params);
        }
    }

    private static final class Record {
        private final String key;

        private final LinkedHashMap<String, String> params;

        Record(String key, LinkedHashMap<String, String> params) {
            this.key = key;
            this.params = params;
        }
    }
}
