/*
 * Fetches the brand of the signed-in HMS account from the account content provider on a background
 * thread and hands it to an AsyncCallBack. getAccountBrand runs three gates in order. First, the
 * installed HMS package's version code must pass the threshold check. Second, the provider
 * authority must pass CheckUtils' trust check. Third, isLogin must report a logged-in account. The
 * first gate that fails ends the call with an empty string. Only after all three pass does it
 * query the brand URI and pass on the first column of the first row, or null if that query yields
 * no row or throws.
 */
package com.huawei.fastapp.app.bi;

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

import com.huawei.fastapp.api.utils.CheckUtils;
import com.huawei.fastapp.app.utils.FastUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ThreadUtil;
import com.huawei.hms.utils.HMSPackageManager;

/**
 * Queries the account brand from the HMS account provider.
 */
public class QuickAppHiAnalyticsHelper {
    /**
     * Authority handed to the trust check; the two URIs below address this same provider.
     */
    private static final String HWID_PROVIDER_AUTHORITY = "com.huawei.hwid.api.provider";
    private static final String HWID_PROVIDER_HASLOGIN =
            "content://com.huawei.hwid.api.provider/has_login";
    private static final String HWID_PROVIDER_ACCOUNTBRAND =
            "content://com.huawei.hwid.api.provider/queryAccountBrand";

    private static final String TAG = "QuickAppHiAnalyticsHelper";

    /**
     * Looks up the package named by HMSPackageManager and asks FastUtils.isVersionCodeAbove
     * whether its version code passes 50008100. A missing package or any other exception is logged
     * and reads as false, so an absent or unreadable HMS package counts as unsupported.
     */
    private boolean isHmsVersionAbove508(Context context) {
        boolean isHmsVersionSupport = false;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(HMSPackageManager.getInstance(context).getHMSPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            if (FastUtils.isVersionCodeAbove(packageInfo, 50008100L, true)) {
                isHmsVersionSupport = true;
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "isHmsVersionSupport exception.");
        }
        return isHmsVersionSupport;
    }

    /**
     * Decides login from the provider's has_login row, where the hasLogin column must equal 1. If
     * the query returns null or an empty cursor, or throws anything other than SecurityException,
     * it falls back to the accounts registered under the HMS package's type. That fallback needs
     * GET_ACCOUNTS to be granted, and one or more accounts count as logged in. A SecurityException
     * skips the fallback and yields false. The finally block closes the cursor on every path.
     */
    @SuppressLint("MissingPermission")
    private boolean isLogin(Context context) {
        boolean isLogin = false;
        if (context == null) {
            return false;
        }
        ContentResolver contentResolver = context.getContentResolver();
        Uri mUri = Uri.parse(HWID_PROVIDER_HASLOGIN);
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(mUri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int valueIndex = cursor.getColumnIndex("hasLogin");
                int result = cursor.getInt(valueIndex);
                FastLogUtils.d(TAG, "isLogin:" + result);
                // Any other value, such as 0, leaves the result false without trying the account
                // fallback.
                if (1 == result) {
                    isLogin = true;
                }
            } else  {
                // fall back to the accounts registered for the HMS package
                int hasPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.GET_ACCOUNTS);
                if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                    AccountManager manager = AccountManager.get(context);
                    Account[] accounts =
                        manager.getAccountsByType(HMSPackageManager.getInstance(context).getHMSPackageName());
                    if (accounts != null && accounts.length > 0) {
                        isLogin = true;
                    }
                }
            }
        } catch (SecurityException e) {
            FastLogUtils.e("SecurityException");
        } catch (Exception e) {
            // Same account check as the empty-cursor branch, wrapped in its own try so that a
            // failure here is only logged and the result stays false.
            try {
                int hasPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.GET_ACCOUNTS);
                if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                    AccountManager manager = AccountManager.get(context);
                    Account[] accounts =
                        manager.getAccountsByType(HMSPackageManager.getInstance(context).getHMSPackageName());
                    if (accounts != null && accounts.length > 0) {
                        isLogin = true;
                    }
                }
            } catch (Exception t) {
                FastLogUtils.e(TAG,"isLogin t");
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isLogin;
    }

    /**
     * Work runs on ThreadUtil's executor, so onExecuted arrives off the calling thread. The
     * exception is a null context, which is answered at once on the caller's thread. An empty
     * string means a precondition failed, while null means the gates passed but the brand query
     * read no row or threw.
     */
    public void getAccountBrand(Context context, @NonNull AsyncCallBack<String> callBack) {
        if (context == null) {
            FastLogUtils.e(TAG, "getAccountBrand context is null.");
            callBack.onExecuted("");
            return;
        }
        ThreadUtil.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                // only newer HMS versions support querying the account brand
                if (!isHmsVersionAbove508(context)) {
                    FastLogUtils.e(TAG, "getAccountBrand version not support.");
                    callBack.onExecuted("");
                    return;
                }
                // make sure the account provider is trusted
                if (!CheckUtils.isContentProviderTrust(context.getApplicationContext(), HWID_PROVIDER_AUTHORITY)) {
                    callBack.onExecuted("");
                    return;
                }
                // check that the HMS account is logged in
                if (!isLogin(context)) {
                    FastLogUtils.e(TAG, "getAccountBrand version not lo in.");
                    callBack.onExecuted("");
                    return;
                }
                // query the account brand
                ContentResolver contentResolver = context.getContentResolver();
                Uri mUri = Uri.parse(HWID_PROVIDER_ACCOUNTBRAND);
                String result = null;
                Cursor cursor = null;
                try {
                    cursor = contentResolver.query(mUri, null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        // Only column 0 of the first row is read; any further rows or columns are
                        // ignored.
                        result = cursor.getString(0);
                        FastLogUtils.d(TAG, "accountBrand success:" + result);
                    } else {
                        FastLogUtils.d(TAG, "accountBrand failed cursor.");
                    }
                } catch (SecurityException e) {
                    FastLogUtils.e("SecurityException");
                } catch (Exception e) {
                    FastLogUtils.e(TAG, "getAcccountBrand exception.");
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // Reached after every outcome of the query, so result is still null unless a row
                // was read.
                callBack.onExecuted(result);
            }
        });
    }

    /**
     * Single-method result callback; getAccountBrand passes it a String.
     */
    public interface AsyncCallBack<T> {
        void onExecuted(T result);
    }
}
