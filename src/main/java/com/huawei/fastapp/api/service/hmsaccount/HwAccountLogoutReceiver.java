/*
 * Reacts to the account-removal broadcast by clearing the locally stored user session held by
 * HwidLoginSqlite. While the user protocol is not yet accepted, it clears the session
 * unconditionally. After that, it first asks the account content provider whether a login still
 * exists and clears only when the provider reports otherwise. Both clearing paths run on
 * ThreadUtil's worker rather than in onReceive, so database and provider I/O stay off the
 * broadcast thread.
 */
package com.huawei.fastapp.api.service.hmsaccount;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.android.hms.agent.common.ThreadUtil;
import com.huawei.fastapp.api.service.hmsaccount.db.HwidLoginSqlite;
import com.huawei.fastapp.api.utils.CheckUtils;
import com.huawei.fastapp.commons.protocol.UserProtocol;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.IOUtils;

public class HwAccountLogoutReceiver extends BroadcastReceiver {
    private static final String TAG = "HwAccountLogoutReceiver";

    /**
     * 用于接受华为账号退出信号的Action
     */
    private static final String LOGOUT_ACTION = "com.huawei.hwid.ACTION_REMOVE_ACCOUNT";

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (context == null) {
            FastLogUtils.e(TAG, "context is null");
            return;
        }

        // SystemUtils.hasParseException screens out intents whose contents cannot be read, before
        // the action is inspected.
        if (intent == null || SystemUtils.hasParseException(intent)) {
            FastLogUtils.e(TAG, "intent is not right");
            return;
        }

        // Only the account-removal action is handled; any other action reaching this receiver is
        // logged and ignored.
        if (!LOGOUT_ACTION.equals(intent.getAction())) {
            FastLogUtils.e(TAG, "action doesn't match dest action");
            return;
        }

        // While the protocol still needs to be shown, the provider is never queried, yet the
        // session is still cleared.
        if (UserProtocol.isNeedShowProtocol()) {
            FastLogUtils.e(TAG, "app not allow report bi");
            // 协议未同意时也清空用户会话信息
            ThreadUtil.INST.excute(new Runnable() {
                @Override
                public void run() {
                    // The helper is closed right after clearing, so each run opens and releases
                    // its own database helper.
                    HwidLoginSqlite sqlite = new HwidLoginSqlite(context);
                    sqlite.clearUserSession();
                    sqlite.close();
                }
            });
            return;
        }

        ThreadUtil.INST.excute(new Runnable() {
            @Override
            public void run() {
                String providerAuthority = "com.huawei.hwid.api.provider";
                // The trust check runs on the worker thread before any query; a failed check
                // leaves the session untouched.
                if (!CheckUtils.isContentProviderTrust(context.getApplicationContext(), providerAuthority)) {
                    FastLogUtils.eF(TAG, "hwid provider is untrusted!");
                    return;
                }

                ContentResolver resolver = context.getContentResolver();
                Uri uri = Uri.parse("content://com.huawei.hwid.api.provider/has_login");
                Cursor cursor = null;
                try {
                    cursor = resolver.query(uri, null, null, null, null);
                    // A null or empty cursor clears nothing. Only a readable row whose hasLogin
                    // differs from 1 leads to clearing.
                    if (cursor != null && cursor.moveToFirst()) {
                        int status = cursor.getInt(cursor.getColumnIndex("hasLogin"));
                        if (1 == status) {
                            FastLogUtils.e(TAG, "hasLogin");
                        } else {
                            FastLogUtils.e(TAG, "hasLogin false");
                            HwidLoginSqlite sqlite = new HwidLoginSqlite(context);
                            sqlite.clearUserSession();
                            sqlite.close();
                        }
                    }
                } catch (SecurityException e) {
                    FastLogUtils.e("SecurityException");
                } catch (Exception e) {
                    FastLogUtils.e(TAG, "Exception " + e.getMessage());
                } finally {
                    // The cursor is closed here on every path, including after an exception.
                    IOUtils.closeQuietly(cursor);
                }
            }
        });
    }
}
