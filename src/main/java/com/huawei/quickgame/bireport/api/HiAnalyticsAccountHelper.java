/*
 * Finds out, on a worker thread, the account brand held by the system account provider, and hands
 * it to a caller-supplied callback. getAccountBrand passes through three gates in order: the
 * version check on the package HMSPackageManager names, a trust check on the provider authority,
 * and a login check. Only then does it query the brand row. The login check asks the provider
 * first and falls back to AccountManager when the provider gives no row or fails. The helper keeps
 * no state between calls, so each call repeats every check.
 */
package com.huawei.quickgame.bireport.api;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.huawei.fastapp.app.utils.FastUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.TaskRunner;
import com.huawei.hms.utils.HMSPackageManager;
import com.tortetia.litegames.AppTrustChecker;

public class HiAnalyticsAccountHelper {

    /**
     * Reads the installed package that HMSPackageManager names and compares its version code
     * against a fixed threshold.
     */
    private boolean isHmsVersionSupported(Context context) {
        try {
            // If the package is missing, getPackageInfo throws NameNotFoundException. That
            // exception, and any other, ends in the log below and a false result.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(HMSPackageManager.getInstance(context).getHMSPackageName(), PackageManager.GET_CONFIGURATIONS);
            return FastUtils.isVersionCodeAbove(packageInfo, 50008100L, true);
        } catch (Exception e) {
            FastLogUtils.e("QuickAppHiAnalyticsHelper", "isHmsVersionSupport exception.");
        }
        return false;
    }

    /**
     * Counts as logged in only when the has_login row reports hasLogin == 1, or when a fallback
     * finds at least one account whose type equals the HMS package name. A SecurityException from
     * the provider returns false with no fallback.
     */
    @SuppressLint("MissingPermission")
    private boolean isAccountLoggedIn(Context context) {
        if (context == null) {
            return false;
        }
        boolean isLogin = false;
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = Uri.parse("content://com.huawei.hwid.api.provider/has_login");
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(uri, null, null, null, null);
            // A cursor with no first row is not read as logged out. It drops through to the
            // account-list fallback below.
            if (cursor != null && cursor.moveToFirst()) {
                int isLoginCode = cursor.getInt(cursor.getColumnIndex("hasLogin"));
                FastLogUtils.d("QuickAppHiAnalyticsHelper", "isLogin:" + isLoginCode);
                isLogin = 1 == isLoginCode;
            } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
                Account[] accountsByType = AccountManager.get(context)
                        .getAccountsByType(HMSPackageManager.getInstance(context).getHMSPackageName());
                if (accountsByType != null && accountsByType.length > 0) {
                    isLogin = true;
                }
            }
        } catch (SecurityException se) {
            FastLogUtils.e("SecurityException");
        } catch (Exception e) {
            // Any failure other than a SecurityException gets the same permission-gated account
            // lookup. A second failure here is only logged.
            try {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
                    Account[] accountsByType = AccountManager.get(context)
                            .getAccountsByType(HMSPackageManager.getInstance(context).getHMSPackageName());
                    if (accountsByType != null && accountsByType.length > 0) {
                        isLogin = true;
                    }
                }
            } catch (Exception e2) {
                FastLogUtils.e("QuickAppHiAnalyticsHelper", "isLogin t");
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isLogin;
    }

    /**
     * interface callback2.
     * @param <T>
     */
    public interface Callback2<T> {
        /**
         * Gets the lookup result once per getAccountBrand call.
         */
        void onResult(T t);
    }

    /**
     * A null context answers "" at once on the caller's thread. Every other path answers later,
     * from the task handed to TaskRunner.
     */
    public void getAccountBrand(Context context, @NonNull Callback2<String> callback) {
        if (context == null) {
            FastLogUtils.e("QuickAppHiAnalyticsHelper", "getAccountBrand context is null.");
            callback.onResult("");
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Each gate that fails answers with an empty string, so callers can tell "not
                // available" apart from the null that a failed brand query yields.
                if (!isHmsVersionSupported(context)) {
                    FastLogUtils.e("QuickAppHiAnalyticsHelper", "getAccountBrand version not support.");
                    callback.onResult("");
                    return;
                }

                if (!AppTrustChecker.checkContentProvider(context.getApplicationContext(), "com.huawei.hwid.api.provider")) {
                    callback.onResult("");
                    return;
                }

                if (!isAccountLoggedIn(context)) {
                    FastLogUtils.e("QuickAppHiAnalyticsHelper", "getAccountBrand version not lo in.");
                    callback.onResult("");
                    return;
                }
                ContentResolver contentResolver = context.getContentResolver();
                Uri uri = Uri.parse("content://com.huawei.hwid.api.provider/queryAccountBrand");
                String accountBrand = null;
                Cursor cursor = null;
                try {
                    cursor = contentResolver.query(uri, null, null, null, null);
                    // The brand is the first column of the first row. An empty cursor, a null
                    // cursor or an exception leaves accountBrand null.
                    if (cursor != null && cursor.moveToFirst()) {
                        accountBrand = cursor.getString(0);
                        FastLogUtils.d("QuickAppHiAnalyticsHelper", "accountBrand success:" + accountBrand);
                    } else {
                        FastLogUtils.d("QuickAppHiAnalyticsHelper", "accountBrand failed cursor.");
                    }
                } catch (SecurityException e) {
                    FastLogUtils.e("SecurityException");
                } catch (Exception e) {
                    FastLogUtils.e("QuickAppHiAnalyticsHelper", "getAcccountBrand exception.");
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // Reached after the cursor is closed. The callback sees either the brand or null
                // here, never the empty string the gates use.
                callback.onResult(accountBrand);
            }
        };
        TaskRunner.instance.execute4(runnable);
    }
}
