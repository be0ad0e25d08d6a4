/*
 * Asks the account content provider whether a user is signed in and reduces the answer to an int
 * matching the INIT, NOT_LOGIN and IS_LOGIN constants. The provider must pass a trust check before
 * it is queried, and every failure collapses to -1 instead of throwing.
 */
package com.huawei.quickgame.quickmodule.api.service.hmsaccount;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.fastapp.utils.FastLogUtils;
import com.tortetia.litegames.AppTrustChecker;

/**
 * AccountLoginChecker
 */
public class AccountLoginChecker {
    public static final int INIT = -1;
    public static final int IS_LOGIN = 1;
    public static final int NOT_LOGIN = 0;
    private static final String TAG = "HwIdHasLogin";
    private static final String CONTENT_HASLOGIN_URL = "content://com.huawei.hwid.api.provider/has_login";

    /**
     * hasHwIdLogin.
     *
     * @param context context
     * @return int
     */
    public static int hasHwIdLogin(Context context) {
        if (context == null) {
            FastLogUtils.eF(TAG, "context null");
            return -1;
        }

        if (!AppTrustChecker.checkContentProvider(context.getApplicationContext(), "com.huawei.hwid.api.provider")) {
            FastLogUtils.eF(TAG, "hwid provider is untrusted!");
            return -1;
        }

        // Returns -1 when the state is unknown (a null cursor or any exception). Returns 0 when
        // the provider answers with no rows or with a hasLogin value other than 1, and 1 only when
        // hasLogin equals 1.
        Cursor cursor = null;
        int isLogin = 0;
        try {
            ContentResolver resolver = context.getContentResolver();
            Uri uri = Uri.parse(CONTENT_HASLOGIN_URL);
            cursor = resolver.query(uri, null, null, null, null);

            if (cursor == null) {
                isLogin = -1;
            } else if (!cursor.moveToFirst()) {
                isLogin = 0;
            } else {
                int column = cursor.getInt(cursor.getColumnIndex("hasLogin"));
                isLogin = (column == 1) ? 1 : 0;
            }
        } catch (Exception e) {
            FastLogUtils.w(TAG, "Exception when checking has HwID login.");
            isLogin = -1;
        } finally {
            // Closed in finally so the cursor is also released when the query or read throws.
            if (cursor != null) {
                cursor.close();
            }
        }

        return isLogin;
    }

}
