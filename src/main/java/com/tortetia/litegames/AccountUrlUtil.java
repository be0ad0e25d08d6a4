/*
 * Returns two account strings from a process-wide provider installed through setAccountProvider.
 * Until one is set, both getters return an empty string.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.fastapp.utils.FastLogUtils;

public class AccountUrlUtil {
    /**
     * Static, so every caller shares it and the last setAccountProvider call wins.
     */
    private static TextProvider accountProvider;

    public static String getAccount(Context context) {
        String account = "";
        if (accountProvider != null) {
            account = accountProvider.getPrimaryText();
            FastLogUtils.d("AccountUrlUtil", "getAccount -- account:" + account);
        }
        return account;
    }

    public static String getAccountGW(Context context) {
        String accountGW = "";
        if (accountProvider != null) {
            accountGW = accountProvider.getSecondaryText();
            FastLogUtils.d("AccountUrlUtil", "getAccountGW --- accountGW:" + accountGW);
        }
        return accountGW;
    }

    public static void setAccountProvider(TextProvider accountProvider) {
        AccountUrlUtil.accountProvider = accountProvider;
    }

}
