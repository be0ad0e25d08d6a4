/*
 * Decides whether the app runs in trial mode, from any process. The main process asks the
 * agreement data module directly. Other processes read an integer trial_mode value through a
 * content URI. query builds a one-row cursor with that same trial_mode column, filled from the
 * service mode stored in settings.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.agreement.data.api.IAgreementData;
import com.huawei.appmarket.service.globe.util.GlobalUtils;
import com.huawei.appmarket.support.storage.SettingDB;
import com.huawei.litegames.service.floatwindow.internalicp.api.IProviderQuery;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class TrialModeProvider implements IProviderQuery {
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // All query arguments are ignored; the cursor always has one column and one row.
        MatrixCursor cursor = new MatrixCursor(new String[]{"trial_mode"}, 1);
        cursor.addRow(new Object[]{SettingDB.getInstance().getApplicationServiceMode()});
        return cursor;
    }

    public static boolean isTrialMode() {
        boolean trialMode;

        if (GlobalUtils.isMainProcess()) {
            AppLogger2.logInfo("ProviderApiImplTrialMode", "query isTrialMode in main process.");
            IAgreementData agreementData = ModuleLoader3.loadModule("AgreementData", IAgreementData.class);
            // Compares the agreement module's trial state with its TRIAL_TYPE constant; the module
            // is looked up by name on each call.
            trialMode = IAgreementData.TRIAL_TYPE == agreementData.getTrialState();
        } else {
            AppLogger2.logInfo("ProviderApiImplTrialMode", "query isTrialMode in child process.");
            // The provider reports 3 when the trial mode is on
            trialMode = queryTrialModeFromProvider() == 3;
        }
        AppLogger2.logInfo("ProviderApiImplTrialMode", "isTrialMode:" + trialMode);

        return trialMode;
    }

    /**
     * Returns the stored trial_mode value, or 2 when the cursor is missing or empty or the query
     * throws, so a failure never reads as the value 3.
     */
    private static int queryTrialModeFromProvider() {
        AppLogger2.logInfo("ProviderApiImplTrialMode", "getTrialMode.");
        int trialMode = 2;
        Cursor cursor = null;
        try {
            cursor = AppContextProvider2.getContext2().getContentResolver().query(
                    Uri.parse("content://com.tortetia.litegames.provider.Internalprocess/trial_mode"),
                    null,
                    null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                trialMode = cursor.getInt(cursor.getColumnIndex("trial_mode"));
                return trialMode;
            } else {
                AppLogger2.logError("ProviderApiImplTrialMode", "getTrialMode cursor is null or size is zero.");
            }

        } catch (Exception e) {
            AppLogger2.logError("ProviderApiImplTrialMode", "getTrialMode cursor query exception.");
        } finally {
            // The finally block closes the cursor on every path, including the early return of the
            // stored value.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    AppLogger2.logError("ProviderApiImplTrialMode", "isAgreeProtocol cursor close exception.");
                }
            }
        }
        return trialMode;
    }
}
