/*
 * Answers a provider query with a cursor holding one "user_session" column and one row, which
 * contains the current UserSession serialized as JSON; the URI, projection, selection, arguments
 * and sort order are all ignored.
 */
package com.tortetia.litegames;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.litegames.service.floatwindow.internalicp.api.IProviderQuery;

public class LoginInfoProvider implements IProviderQuery {
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortStr) {
        String userSession = null;
        try {
            userSession = UserSession.getInstance().toJson();
        } catch (IllegalAccessException e) {
            AppLogger2.logError("ProviderApiImplLoginInfo", "query userSession failed");
        }
        // The row is added even when serialization failed, so the cursor always has exactly one
        // row, with a null value in that case.
        MatrixCursor cursor = new MatrixCursor(new String[]{"user_session"}, 1);
        cursor.addRow(new Object[]{userSession});

        return cursor;
    }
}
