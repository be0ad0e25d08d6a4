/*
 * Contract for a handler that serves one content provider insert request.
 */
package com.huawei.litegames.service.floatwindow.internalicp.api;

import android.content.ContentValues;
import android.net.Uri;

public interface IProviderInsert {
    Uri insert(Uri uri, ContentValues values);
}
