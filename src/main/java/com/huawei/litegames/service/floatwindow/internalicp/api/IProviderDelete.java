/*
 * Contract for a handler that serves one content provider delete request.
 */
package com.huawei.litegames.service.floatwindow.internalicp.api;

import android.net.Uri;

public interface IProviderDelete {
    int delete(Uri uri, String selection, String[] selectionArgs);
}
