/*
 * Sends a "exit quick app by package name" request through a content provider.
 * sendExitAppByNameEvent queries the quick_app_engine uri with selection "packageName=? and
 * event_name=?" and args [packageName, "exitAppByName"], then closes the cursor unread. On the
 * provider side, query parses selection and args into a map and, for event_name exitAppByName,
 * calls QuickAppEngineAgent.exitAppByName with the packageName value. query returns null on every
 * path.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.litegames.service.floatwindow.internalicp.ProviderParamParser;
import com.huawei.litegames.service.floatwindow.internalicp.api.IProviderQuery;

import java.util.Map;

public class QuickAppEngineProvider implements IProviderQuery {

    public static void sendExitAppByNameEvent(Context context, String packageName) {
        Uri uri = Uri.parse("content://com.tortetia.litegames.provider.Internalprocess/quick_app_engine");
        Cursor cursor = null;

        try {
            String selection = "packageName=? and event_name=?";
            String[] selectionArgs = {packageName, "exitAppByName"};
            // The query is made only for its side effect in the provider; any exception is logged,
            // not thrown.
            cursor = context.getContentResolver().query(uri, null, selection, selectionArgs, null);
        } catch (Exception e) {
            Logger4.info("ProviderApiImpQuickAppEngine", "exitAppByName cursor query exception.");
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Logger4.info("ProviderApiImpQuickAppEngine", "exitAppByName cursor close exception.");
                }
            }
        }
    }

    private void exitApp(String packageName) {
        // A null or empty name is logged and no exit is attempted.
        if (TextUtils.isEmpty(packageName)) {
            Logger4.info("ProviderApiImpQuickAppEngine", "exitApp packageName is empty.");
            return;
        }
        QuickAppEngineAgent.exitAppByName(AppContextHolder2.getContext(), packageName);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The keys read below, event_name and packageName, are the column names in the selection
        // that sendExitAppByNameEvent builds.
        Map<String, String> selectParamMap = ProviderParamParser.getInstance().parseSelectionArgs(selection, selectionArgs);
        if (selectParamMap == null) {
            Logger4.info("ProviderApiImpQuickAppEngine", "selectParamMap is null.");
            return null;
        }
        // Any event_name other than exitAppByName is ignored without logging; only a missing key
        // is logged.
        if (selectParamMap.containsKey("event_name")) {
            String eventName = selectParamMap.get("event_name");
            if ("exitAppByName".equals(eventName)) {
                exitApp(selectParamMap.get("packageName"));
            }
        }
        else{
            Logger4.info("ProviderApiImpQuickAppEngine", "selectParamMap no contain eventName.");
        }

        return null;
    }
}
