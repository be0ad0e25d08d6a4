/*
 * Handles content queries whose selection names an ad-show report. For "GEP_AD_SHOW", the first
 * selection argument goes out as a URL through GEPReportRequestCommand. For "PPS_AD_SHOW", every
 * argument goes out through its own PPSReportRequestCommand, and any other selection sends
 * nothing. query returns null on every path, so callers never get a cursor back. The static
 * sendGetRequest is separate: it queries this app's quick-game IPC authority at the
 * SEND_GET_REQUEST path and closes any cursor it gets.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.ipc.GameIPCProvider;
import com.huawei.quickgame.module.ad.gridads.GEPReportRequestCommand;
import com.huawei.quickgame.module.ad.gridads.PPSReportRequestCommand;

public class AdReportProvider implements ContentQueryProxy {
    /**
     * Only element 0 is used as the URL and extra elements are ignored; a null or empty array
     * skips the request and ends with a FastLogUtils call.
     */
    private void sendGepReport(Context context, String[] selectionArgs) {
        if (selectionArgs != null && selectionArgs.length != 0) {
            GEPReportRequestCommand gepCommand = new GEPReportRequestCommand();
            String url = selectionArgs[0];
            gepCommand.sendRequest(context, url);
            return;
        }
        FastLogUtils.eF("ProviderImplSendGetRequest", "sendGEPReport() selectionArgs is empty.");
    }

    public static void sendGetRequest(Context context, String selection, String[] selectionArgs) {
        Cursor cursor;
        FastLogUtils.iF("ProviderImplSendGetRequest", "sendGetRequest() selection: " + selection);
        if (context == null) {
            FastLogUtils.eF("ProviderImplSendGetRequest", "sendGetRequest() context is null.");
            return;
        }
        try {
            cursor = context.getContentResolver().query(Uri.parse("content://" + context.getPackageName() + ".provider.quickgame.ipc/" + GameIPCProvider.IpcRequestType.SEND_GET_REQUEST.getPath()), null, selection, selectionArgs, null);
            if (cursor == null) {
                return;
            }
        } catch (Exception e) {
            FastLogUtils.eF("ProviderImplSendGetRequest", "sendGetRequest() cursor query exception: " + e.getMessage());
            return;
        }
        // The cursor's contents are never read; it is closed only to release it, and a close
        // failure is caught so nothing escapes to the caller.
        try {
            cursor.close();
        } catch (Exception e) {
            FastLogUtils.eF("ProviderImplSendGetRequest", "sendGetRequest() cursor close exception: " + e.getMessage());
        }
    }

    private void sendPpsReport(Context context, String[] selectionArgs) {
        if (selectionArgs != null && selectionArgs.length != 0) {
            // A fresh command is created per URL, so one request is sent for each argument, in
            // array order.
            for (String reportUrl : selectionArgs) {
                new PPSReportRequestCommand().sendRequest(context, reportUrl);
            }
            return;
        }
        FastLogUtils.eF("ProviderImplSendGetRequest", "sendPpsReport() selectionArgs is empty.");
    }

    @Override
    public Cursor query(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        FastLogUtils.iF("ProviderImplSendGetRequest", "query() uri: " + uri + ", selection: " + selection);
        // Matching is exact and case-sensitive; a null or unknown selection triggers neither
        // report, leaving only the opening FastLogUtils call.
        if (!"GEP_AD_SHOW".equals(selection)) {
            if ("PPS_AD_SHOW".equals(selection)) {
                sendPpsReport(context, selectionArgs);
            }
        } else {
            sendGepReport(context, selectionArgs);
        }
        return null;
    }
}
