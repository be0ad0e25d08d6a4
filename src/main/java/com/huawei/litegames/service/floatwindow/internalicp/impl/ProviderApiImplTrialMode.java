/*
 * Serves and reads the application service mode under the column trial_mode. query answers with a
 * one-row cursor built from SettingDB. The static getTrialMode queries the trial_mode provider URI
 * and reads that same column back, falling back to 2 when nothing usable arrives.
 */
package com.huawei.litegames.service.floatwindow.internalicp.impl;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.support.storage.SettingDB;
import com.huawei.hmf.services.internal.ApplicationContext;
import com.huawei.litegames.service.floatwindow.internalicp.api.IProviderQuery;

public class ProviderApiImplTrialMode implements IProviderQuery {

    public static final String TAG = "ProviderApiImplTrialMode";

    public static int getTrialMode() {
        HiAppLog.i(TAG, "getTrialMode.");
        // This default is returned when the cursor is null or empty, or when the query or read
        // throws.
        int trialMode = 2;
        Uri uri = Uri.parse("content://com.tortetia.litegames.provider.Internalprocess/trial_mode");
        Cursor cursor = null;
        try {
            cursor = ApplicationContext.getContext().getContentResolver()
                    .query(uri, null, null, null, null);
            if (cursor == null || cursor.getCount() <= 0) {
                HiAppLog.e(TAG, "getTrialMode cursor is null or size is zero.");
            } else {
                // Only the first row is read. If the column is missing, getColumnIndex gives -1;
                // if getInt then throws, the catch keeps the default.
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex("trial_mode");
                trialMode = cursor.getInt(columnIndex);
            }
        } catch (Exception e) {
            HiAppLog.e(TAG, "getTrialMode cursor query exception.");
        } finally {
            // Closed in finally so the cursor is released on both the success and the exception
            // paths; a close failure is only logged.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    HiAppLog.e(TAG, "isAgreeProtocol cursor close exception.");
                }
            }
        }
        return trialMode;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{"trial_mode"}, 1);
        matrixCursor.addRow(new Object[]{SettingDB.getInstance().getApplicationServiceMode()});
        return matrixCursor;
    }
}
