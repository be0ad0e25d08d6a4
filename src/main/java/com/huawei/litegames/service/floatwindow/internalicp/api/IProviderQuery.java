/*
 * Contract for a handler that answers one content provider query, returning a cursor or null.
 */
package com.huawei.litegames.service.floatwindow.internalicp.api;

import android.database.Cursor;
import android.net.Uri;

public interface IProviderQuery {
    Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder);
}
