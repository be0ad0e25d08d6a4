/*
 * Answers a content-provider style query with a cursor of one row and one column that reports
 * whether child mode blocks the "comment" feature. The config is fetched through the interface bus
 * on every call, and the query arguments are ignored.
 */
package com.tortetia.litegames;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.litegames.service.floatwindow.internalicp.api.IProviderQuery;

public class ChildModeProvider implements IProviderQuery {
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        ChildModeConfig childConfig = InterfaceBusManager.callMethod(ChildModeConfig.class);
        boolean isChildMode = childConfig.isChildBlock("comment");
        AppLogger2.logInfo("ProviderApiImpChildModeStatus", "ProviderApiImpChildModeStatus query childMode = " + isChildMode);
        MatrixCursor cursor = new MatrixCursor(new String[]{"child_mode"}, 1);
        // Column "child_mode" holds 1 when the block is active and 2 otherwise; no other value is
        // produced.
        int flag = 2;
        if (isChildMode) {
            flag = 1;
        }
        cursor.addRow(new Object[]{Integer.valueOf(flag)});
        return cursor;
    }
}
