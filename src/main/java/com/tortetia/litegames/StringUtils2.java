/*
 * Thin static delegates for number formatting and for empty and blank string checks.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

public final class StringUtils2 {
    public static String formatDouble(double value) {
        return FormatUtils.formatNumber(value);
    }

    /**
     * Empty means null or zero length, per TextUtils.
     */
    public static boolean isEmpty(String string) {
        return TextUtils.isEmpty(string);
    }

    public static boolean isBlank(String string) {
        return StringUtils.isBlank(string);
    }
}
