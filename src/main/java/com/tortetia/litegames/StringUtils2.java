package com.tortetia.litegames;

import android.text.TextUtils;

public final class StringUtils2 {
    public static String formatDouble(double value) {
        return FormatUtils.formatNumber(value);
    }

    public static boolean isEmpty(String string) {
        return TextUtils.isEmpty(string);
    }
}
