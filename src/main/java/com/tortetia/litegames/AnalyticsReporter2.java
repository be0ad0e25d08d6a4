/*
 * Carries analytics events through a content provider. reportBi serializes an event's map to JSON
 * and inserts it together with the event id. insert reads those same two keys back, parses the
 * JSON with Gson and hands the event id and map to AnalyticsReporter.report. getInstance returns
 * one shared, lazily created instance.
 */
package com.tortetia.litegames;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.LinkedHashMap;

public class AnalyticsReporter2 implements OrientationApi {
    private static AnalyticsReporter2 instance;
    /**
     * reportBi writes under these two keys and insert reads them, so renaming one side alone
     * breaks the round trip.
     */
    String biReportKey = "bi_report";

    String eventIdKey = "report_event_id";

    public static synchronized AnalyticsReporter2 getInstance() {
        AnalyticsReporter2 analyticsReporter = instance;
        if (analyticsReporter != null) {
            return analyticsReporter;
        }
        AnalyticsReporter2 analyticsReporter2 = new AnalyticsReporter2();
        instance = analyticsReporter2;
        return analyticsReporter2;
    }

    /**
     * Always returns null. A malformed bi_report payload is logged and the event is dropped, not
     * thrown.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        try {
            String biReport = values.getAsString(this.biReportKey);
            LinkedHashMap<String, String> valuesmap = new LinkedHashMap<>();
            valuesmap = new Gson().fromJson(biReport, valuesmap.getClass());
            AnalyticsReporter.report(values.getAsString(this.eventIdKey), valuesmap);
        } catch (JsonSyntaxException e) {
            Logger2.error("ProviderApiImplAnalyticsReport", "reportBi insert JsonSyntaxException.");
        }
        return null;
    }

    public void reportBi(String eventId, LinkedHashMap<String, String> linkedHashMap) {
        try {
            ContentResolver contentResolver = AppContextHolder.getContext().getContentResolver();
            ContentValues contentValues = new ContentValues();
            // Any exception from serializing or from the resolver insert is caught and only
            // logged, so callers get no failure signal.
            String strValue = JSON.toJSONString(linkedHashMap);
            contentValues.put(this.eventIdKey, eventId);
            contentValues.put(this.biReportKey, strValue);
            contentResolver.insert(Uri.parse("content://com.tortetia.litegames.provider.Internalprocess/report_bi"), contentValues);
            Logger2.info("ProviderApiImplAnalyticsReport", "reportBi is " + eventId);
        } catch (Exception e) {
            Logger2.error("ProviderApiImplAnalyticsReport", "reportBi insert Exception.");
        }
    }
}
