/*
 * Events are serialized to JSON with fastjson on the sending side and parsed back with Gson on the
 * receiving side. Both sides use the same two content value keys, so the event id and the map
 * travel together in one insert.
 */
package com.huawei.litegames.service.floatwindow.internalicp.impl;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tortetia.litegames.AnalyticsUtils;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.hmf.services.internal.ApplicationContext;
import com.huawei.litegames.service.floatwindow.internalicp.api.IProviderInsert;

import java.util.LinkedHashMap;

/**
 * Moves BI events across processes. reportBi sends them as an insert to the report_bi provider
 * path, and insert unpacks the map and forwards it to AnalyticsUtils.
 */
public class ProviderApiImplAnalyticsReport implements IProviderInsert {
    /**
     * The provider URI used by reportBi for its insert.
     */
    private static final String PROVIDER_URI_ANALYTICS_REPORT = "content://com.tortetia.litegames.provider.Internalprocess/report_bi";

    private static final String TAG = "ProviderApiImplAnalyticsReport";
    /**
     * Lazily created shared instance returned by getInstance.
     */
    private static ProviderApiImplAnalyticsReport dataManager;
    /**
     * Content value key for the event id; both sides must use the same key.
     */
    String REPORT_EVENT_ID = "report_event_id";
    /**
     * Content value key for the JSON-encoded event map.
     */
    String BI_REPORT = "bi_report";

    /**
     * Creates the instance on first call and returns the same one afterwards; creation happens
     * under the class lock, so concurrent first calls still get one instance.
     */
    public static synchronized ProviderApiImplAnalyticsReport getInstance() {
        ProviderApiImplAnalyticsReport eventConfigsInfo;
        synchronized (ProviderApiImplAnalyticsReport.class) {
            if (dataManager == null) {
                dataManager = new ProviderApiImplAnalyticsReport();
            }
            eventConfigsInfo = dataManager;
        }
        return eventConfigsInfo;
    }

    @Override // com.huawei.litegames.service.floatwindow.internalicp.api.IProviderInsert
    public Uri insert(Uri uri, ContentValues contentValues) {
        try {
            // A missing key gives a null string, and Gson turns null input into a null map rather
            // than throwing.
            String reportBI = contentValues.getAsString(BI_REPORT);
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            // Gson is given the raw LinkedHashMap class, so entry order from the JSON is kept;
            // string values from reportBi come back as strings.
            LinkedHashMap<String, String> reportBIMap = new Gson().fromJson(reportBI,map.getClass());
            AnalyticsUtils.onEventWithMap(contentValues.getAsString(REPORT_EVENT_ID),reportBIMap);
        } catch (JsonSyntaxException e) {
            HiAppLog.e("ProviderApiImplAnalyticsReport", "reportBi insert JsonSyntaxException.");
        }
        return null;
    }

    public void reportBi(String artId, LinkedHashMap<String, String> mapArg){
        try {
            ContentResolver contentResolver = ApplicationContext.getContext().getContentResolver();
            ContentValues contentValues = new ContentValues();
            // fastjson output is plain JSON, which the Gson parser in insert can read.
            String reportBI = JSON.toJSONString(mapArg);
            contentValues.put(REPORT_EVENT_ID, artId);
            contentValues.put(BI_REPORT, reportBI);
            contentResolver.insert(Uri.parse(PROVIDER_URI_ANALYTICS_REPORT),contentValues);
            HiAppLog.i("ProviderApiImplAnalyticsReport", "reportBi is " + artId);
        } catch (Exception e) {
            HiAppLog.e("ProviderApiImplAnalyticsReport", "reportBi insert Exception.");
        }
    }
}
