/*
 * Reacts to the account-removal broadcast by deciding whether the locally stored login session
 * must be wiped. It first validates the context, the intent and its action. It then hands the work
 * to the shared ProcessManagerAgent executor, so database and provider access run off the
 * broadcast thread. Depending on whether the user protocol has been accepted, it either clears the
 * session directly or first asks the account provider whether someone is still signed in.
 */
package com.huawei.quickgame.quickmodule.api.service.hmsaccount;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.IOUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.quickgame.quickmodule.api.service.hmsaccount.db.HwidLoginSqlite;
import com.huawei.quickgame.quickmodule.hms.agent.common.ProcessManagerAgent;
import com.tortetia.litegames.AppTrustChecker;
import com.tortetia.litegames.UserProtocolChecker;

/**
 * HwAccountLogoutReceiver
 */
public class HwAccountLogoutReceiver extends BroadcastReceiver {

    private static final String LOGOUT_ACTION = "com.huawei.hwid.ACTION_REMOVE_ACCOUNT";
    private static final String TAG = "HwAccountLogoutReceiver";

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (context == null) {
            FastLogUtils.e(TAG, "context is null");
            return;
        }
        // Intents flagged by SystemUtils.hasParseException are dropped before their action is
        // read.
        if (intent == null || SystemUtils.hasParseException(intent)) {
            FastLogUtils.e(TAG, "intent is not right");
            return;
        }
        String action = intent.getAction();
        if (!LOGOUT_ACTION.equals(action)) {
            FastLogUtils.e(TAG, "action doesn't match dest action");
            return;
        }
        // Without the user protocol accepted, the local session is cleared unconditionally, without
        // asking the provider. Otherwise the provider is queried first, and the session is kept
        // while it still reports a login.
        if (!UserProtocolChecker.isProtocolAccepted()) {
            FastLogUtils.e(TAG, "app not allow report bi");
            ProcessManagerAgent.executor.execute(new Runnable() {
                @Override
                public void run() {
                    // The helper is opened and closed inside the task, so no database handle
                    // outlives the background work.
                    HwidLoginSqlite hwidLoginSqlite = new HwidLoginSqlite(context);
                    hwidLoginSqlite.clearUserSession();
                    hwidLoginSqlite.close();
                }
            });
            return;
        }
        ProcessManagerAgent.executor.execute(new Runnable() {
            @Override
            public void run() {
                // An untrusted provider ends the task without touching the session, unlike the
                // no-protocol branch above, which clears it regardless.
                if (!AppTrustChecker.checkContentProvider(context.getApplicationContext(), "com.huawei.hwid.api.provider")) {
                    FastLogUtils.eF(TAG, "hwid provider is untrusted!");
                    return;
                }
                ContentResolver resolver = context.getContentResolver();
                Uri uri = Uri.parse("content://com.huawei.hwid.api.provider/has_login");
                Cursor cursor = null;
                try {
                    cursor = resolver.query(uri, null, null, null, null);
                    // Only a row whose hasLogin is not 1 clears the session; a null or empty
                    // cursor, or any exception, leaves the stored session in place.
                    if (cursor != null && cursor.moveToFirst()) {
                        int column = cursor.getInt(cursor.getColumnIndex("hasLogin"));
                        if (column == 1) {
                            FastLogUtils.e(TAG, "hasLogin");
                        } else {
                            FastLogUtils.e(TAG, "hasLogin false");
                            //当出现未登录情况时删除hwid登陆态
                            HwidLoginSqlite hwidLoginSqlite = new HwidLoginSqlite(context);
                            hwidLoginSqlite.clearUserSession();
                            hwidLoginSqlite.close();
                        }
                    }
                } catch (SecurityException e) {
                    // SecurityException has its own handler ahead of the general one and is logged
                    // without the tag.
                    FastLogUtils.e("SecurityException");
                } catch (Exception e) {
                    FastLogUtils.e(TAG, "Exception " + e.getMessage());
                } finally {
                    // Runs on every path, including when the query itself throws before a cursor
                    // exists.
                    IOUtils.closeQuietly(cursor);
                }
            }
        });
    }
}
