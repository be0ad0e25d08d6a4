// Stand-in for the HwID SDK's AccountUtil: updateAccountName keeps the name of the current account
// in the SDK's preferences.
package com.huawei.hwid.api.common;

import android.content.Context;

public final class AccountUtil {
    private static final String PREFS = "hwid_account";

    private static final String KEY_ACCOUNT_NAME = "accountName";

    private AccountUtil() {
    }

    /**
     * A null or empty name removes the one kept.
     */
    public static void updateAccountName(Context context, String accountName) {
        if (context == null) {
            return;
        }
        android.content.SharedPreferences.Editor editor =
                context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        if (accountName == null || accountName.isEmpty()) {
            editor.remove(KEY_ACCOUNT_NAME);
        } else {
            editor.putString(KEY_ACCOUNT_NAME, accountName);
        }
        editor.apply();
    }

    /**
     * @return the name kept, or null
     */
    public static String getAccountName(Context context) {
        return context == null ? null
                : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_ACCOUNT_NAME, null);
    }
}
