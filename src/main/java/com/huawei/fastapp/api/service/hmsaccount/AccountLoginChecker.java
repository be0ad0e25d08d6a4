/*
 * Queries the account content provider for a login flag and maps the answer to one of three
 * states: IS_LOGIN, NOT_LOGIN, or INIT when the state is unknown. The provider authority is
 * checked with CheckUtils.isContentProviderTrust first, so no query runs against a provider that
 * fails that check.
 */
package com.huawei.fastapp.api.service.hmsaccount;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.fastapp.api.utils.CheckUtils;
import com.huawei.fastapp.utils.FastLogUtils;

public class AccountLoginChecker {
    /**
     * HwIdHasLogin Tag
     */
    private static final String TAG = "HwIdHasLogin";

    /**
     * URI queried for a row whose "hasLogin" column carries the flag; its authority matches the
     * one checked in hasHwIdLogin.
     */
    private static final String CONTENT_HASLOGIN_URL = "content://com.huawei.hwid.api.provider/has_login";

    /**
     * INIT means unknown. It is returned for a null context, a failed provider check, a null
     * cursor or any exception.
     */
    public static final int INIT = -1;

    public static final int IS_LOGIN = 1;

    public static final int NOT_LOGIN = 0;

    /**
     * 检测华为账号登录状态
     *
     * @param context context
     * @return 是否有华为账号状态信息  -1:未知， 0:没有， 1:有
     */
    public static int hasHwIdLogin(Context context) {
        if (context == null) {
            FastLogUtils.eF(TAG, "context null");
            return INIT;
        }
        String providerAuthority = "com.huawei.hwid.api.provider";
        if (!CheckUtils.isContentProviderTrust(context.getApplicationContext(), providerAuthority)) {
            FastLogUtils.eF(TAG, "hwid provider is untrusted!");
            return INIT;
        }

        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            cursor = resolver.query(Uri.parse(CONTENT_HASLOGIN_URL), null, null, null, null);
            if (cursor != null) {
                // An empty cursor counts as not logged in rather than unknown. Only a first row
                // whose hasLogin equals 1 gives IS_LOGIN, so 0 or 2 both give NOT_LOGIN.
                if (cursor.moveToFirst()) {
                    int status = cursor.getInt(cursor.getColumnIndex("hasLogin"));
                    if (status == 1) {
                        return IS_LOGIN;
                    }
                    return NOT_LOGIN;
                } else {
                    return NOT_LOGIN;
                }
            }
            return INIT;
        } catch (Exception e) {
            FastLogUtils.w(TAG, "Exception when checking has HwID login.");
            return INIT;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
