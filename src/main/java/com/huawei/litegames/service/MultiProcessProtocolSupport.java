/*
 * Answers whether the user has agreed to the protocol by querying a content provider in another
 * process for a protocol state row. A null cursor, an empty result or an exception while querying
 * all yield false, and the cursor is closed on every path.
 */
package com.huawei.litegames.service;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.appmarket.framework.startevents.protocol.multiprocess.IMultiProcessProtocolSupport;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.hmf.services.internal.ApplicationContext;

public class MultiProcessProtocolSupport implements IMultiProcessProtocolSupport {
    private static final String TAG = "MultiProcessProtocolSupport";

    @Override
    public boolean isAgreeProtocol() {
        HiAppLog.i(TAG, "isAgreeProtocol.");
        Cursor cursor = null;
        try {
            Uri uri = Uri.parse("content://com.tortetia.litegames.provider.Internalprocess/get_protocol_info");
            ContentResolver resolver = ApplicationContext.getContext().getContentResolver();
            cursor = resolver.query(uri, null, null, null, null);
            // Only the first row is read; a protocol_state of 1 means agreed, and any other value
            // means not agreed.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int state = cursor.getInt(cursor.getColumnIndex("protocol_state"));
                return (state == 1);
            } else {
                HiAppLog.e(TAG, "isAgreeProtocol cursor is null or size is zero.");
            }
        } catch (Exception e) {
            // Query and read failures are logged and fall through to the false result below.
            HiAppLog.e(TAG, "isAgreeProtocol cursor query exception.");
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                HiAppLog.e(TAG, "isAgreeProtocol cursor close exception.");
            }
        }
        return false;
    }
}
