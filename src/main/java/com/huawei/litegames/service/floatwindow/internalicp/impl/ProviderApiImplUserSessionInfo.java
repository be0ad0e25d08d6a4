/*
 * Answers a query with a one-row user_session column holding the current UserSession serialized to
 * JSON. If serialization throws IllegalAccessException, the row carries null instead, so readers
 * must handle a null value.
 */
package com.huawei.litegames.service.floatwindow.internalicp.impl;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.litegames.service.floatwindow.internalicp.api.IProviderQuery;

public class ProviderApiImplUserSessionInfo implements IProviderQuery {

    public static final String TAG = "ProviderApiImplLoginInfo";

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        String sessionStr = null;
        try {
            sessionStr = UserSession.getInstance().toJson();
        } catch (IllegalAccessException e) {
            HiAppLog.i(TAG, "query userSession failed");
        }
        // Built after the try, so a cursor is returned even when serialization failed.
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{"user_session"}, 1);
        matrixCursor.addRow(new Object[]{sessionStr});
        return matrixCursor;
    }
}
