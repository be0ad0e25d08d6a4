/*
 * Fills the shared UserSession singleton from a JSON string supplied by a content provider in
 * another process, then returns that same instance. On a null cursor, an empty result or any
 * exception, the singleton is still returned. Callers therefore cannot tell from the return value
 * whether loading succeeded. The cursor is closed on every path.
 */
package com.huawei.litegames.service;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;

import org.json.JSONObject;

public class UserSessionGetter {
    private static final String TAG = "UserSessionGetter";

    public UserSession getUserSession(@NonNull Context context) {
        HiAppLog.i(TAG, "getUserSession.");
        UserSession userSession = UserSession.getInstance();
        Cursor cursor = null;
        try {
            Uri uri = Uri.parse("content://com.tortetia.litegames.provider.Internalprocess/get_user_session_info");
            ContentResolver resolver = context.getContentResolver();
            cursor = resolver.query(uri, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Only the first row's user_session column is read; malformed JSON throws
                // JSONException, which the catch below logs.
                String sessionJson = cursor.getString(cursor.getColumnIndex("user_session"));
                userSession.fromJson(new JSONObject(sessionJson));
            } else {
                HiAppLog.e(TAG, "getUserSession cursor is null or size is zero.");
            }
        } catch (Exception e) {
            HiAppLog.e(TAG, "getUserSession cursor query exception.");
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                HiAppLog.e(TAG, "getUserSession cursor close exception.");
            }
        }
        return userSession;
    }
}
