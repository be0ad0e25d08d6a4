package com.tortetia.litegames;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.huawei.fastapp.app.bi.DefaultBiSettings;
import com.huawei.litegames.service.floatwindow.internalicp.api.IProviderQuery;

/**
 * The game engine's device settings for BI reports, and the "device_oaid" query path of
 * InternalProcessProvider, through which game processes read the main process's OAID.
 */
public class DefaultGameConfig extends DefaultBiSettings implements IProviderQuery {
    /**
     * One row with the column "device_oaid"; the value is null when the OAID may not be reported
     * or is not known.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {"device_oaid"}, 1);
        cursor.addRow(new Object[] {OaidManager.getInstance().getOaid()});
        return cursor;
    }
}
