/*
 * Answers a query with a one-row cursor whose protocol_state column is 1 when ProtocolComponent
 * reports the protocol as agreed and 0 otherwise. The uri, projection, selection and sort order
 * are not read.
 */
package com.huawei.litegames.service.floatwindow.internalicp.impl;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.huawei.appmarket.framework.startevents.protocol.ProtocolComponent;
import com.huawei.litegames.service.floatwindow.internalicp.api.IProviderQuery;

public class ProviderApiImplProtocolInfo implements IProviderQuery {

    public static final String TAG = "ProviderApiImplLoginInfo";


    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        boolean isAgree = ProtocolComponent.getComponent().isAgreeProtocol();
        // The row carries 0 or 1 rather than a boolean.
        int isAgreeInt = 0;
        if (isAgree) {
            isAgreeInt = 1;
        }
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{"protocol_state"}, 1);
        matrixCursor.addRow(new Object[]{isAgreeInt});
        return matrixCursor;
    }
}
