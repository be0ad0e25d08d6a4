/*
 * Reads and serves results for a quit-recommend flow over a content provider. The static helper
 * queries the internal-process "quit_recommend" URI and returns the first row's
 * "float_window_guide_result" value, falling back to an empty string when there are no rows or the
 * query fails. The instance query method passes the selection to dispatchQuery; "close_activity"
 * sends a local broadcast with the package name taken from the first selection argument. The
 * one-row cursor it returns holds an empty string in that same column.
 */
package com.tortetia.litegames;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.litegames.service.floatwindow.WindowDialogActivity;
import com.huawei.litegames.service.floatwindow.internalicp.api.IProviderQuery;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class QuitRecommendProvider implements IProviderQuery {
    private static final String TAG = "ProviderApiImplQuitRecommend";

    public static String queryQuitRecommendResult(String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = AppContextHolder2.getContext().getContentResolver()
                    .query(Uri.parse("content://com.tortetia.litegames.provider.Internalprocess/quit_recommend"), null,
                            selection, selectionArgs, null);
            if (cursor != null && cursor.getCount() > 0) {
                // Only the first row is read; any further rows are ignored.
                cursor.moveToFirst();
                return cursor.getString(cursor.getColumnIndex("float_window_guide_result"));
            }
            Logger4.error(TAG, "queryQuitRecommendResult cursor is null or size is zero.");
            return "";
        } catch (Exception e) {
            Logger4.error(TAG, "queryQuitRecommendResult cursor query exception.", e);
            return "";
        } finally {
            // Closing happens in finally, so the cursor is released on both the normal return and
            // the exception path; a failure while closing is only logged and does not change the
            // returned value.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception closeExc) {
                    Logger4.error(TAG, "queryQuitRecommendResult cursor close exception.");
                }
            }
        }
    }

    private String dispatchQuery(String selection, String[] selectionArgs) {
        switch (selection) {
            case "close_activity":
                return sendCloseBroadcast(selectionArgs);
            default:
                return "";
        }
    }

    private String sendCloseBroadcast(String selectionArgs[]) {
        // With no package name, no broadcast is sent.
        if (selectionArgs == null || selectionArgs.length < 1) {
            return "";
        }
        String packageName = selectionArgs[0];
        Logger4.info(TAG, "sendCloseBrocast:" +packageName);
        Intent intent = new Intent(WindowDialogActivity.QUIT_RECOMMEND_CLOSE_ACTION);
        intent.putExtra("packageName", packageName);
        LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext()).sendBroadcast(intent);
        return "";
    }

    @Override
    public Cursor query(Uri url, String[] projection, String selection, String[] selectionArgs,
           String sortOrder) {
        // The column name matches the one the static helper reads back.
        MatrixCursor cursor = new MatrixCursor(new String[] {"float_window_guide_result"}, 1);
        cursor.addRow(new Object[] {dispatchQuery(selection, selectionArgs)});
        return cursor;
    }
}
