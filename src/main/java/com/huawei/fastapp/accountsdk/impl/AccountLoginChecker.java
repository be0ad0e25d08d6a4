/*
 * Asks the account provider's has_login URI whether a Huawei ID is signed in and turns the answer
 * into 1 (signed in), 0 (not signed in) or -1 (null context, null cursor or exception), closing
 * the cursor on every path.
 */
package com.huawei.fastapp.accountsdk.impl;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.fastapp.utils.FastLogUtils;

/**
 * 检测华为帐号登录态：1 已登录，0 未登录，-1 异常。
 */
public class AccountLoginChecker {
    private static final String HAS_LOGIN_URI = "content://com.huawei.hwid.api.provider/has_login";

    private static final String TAG = "AccountLoginChecker";

    public static int checkHasLogin(Context context) {
        if (context == null) {
            FastLogUtils.eF(TAG, "context null");
            return -1;
        }
        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            cursor = resolver.query(Uri.parse(HAS_LOGIN_URI), null, null, null, null);
            // A null cursor means the provider could not be reached, which is reported as -1
            // rather than as "not signed in".
            if (cursor == null) {
                return -1;
            } else if (cursor.moveToFirst() && (cursor.getInt(cursor.getColumnIndex("hasLogin")) == 1)) {
                // 登录
                return 1;
            } else {
                // 未登录
                return 0;
            }
        } catch (Exception e) {
            FastLogUtils.w(TAG, "Exception when checking has HwID login.");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached only through the catch; for example, a missing hasLogin column gives
        // getColumnIndex -1, getInt(-1) throws, and the result is -1.
        return -1;
    }
}
