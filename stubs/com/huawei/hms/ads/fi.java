// Stand-in for the HMS ads SDK's log helper (obfuscated as fi): V writes debug lines, formatted
// with String.format when arguments are given; Z writes warnings.
package com.huawei.hms.ads;

import android.util.Log;

import java.util.IllegalFormatException;

public final class fi {
    private static final String PREFIX = "HiAd-";

    private fi() {
    }

    public static void V(String tag, String format, Object... args) {
        Log.d(PREFIX + tag, format(format, args));
    }

    public static void Z(String tag, String format, Object... args) {
        Log.w(PREFIX + tag, format(format, args));
    }

    private static String format(String format, Object... args) {
        if (format == null || args == null || args.length == 0) {
            return String.valueOf(format);
        }
        try {
            return String.format(java.util.Locale.ROOT, format, args);
        } catch (IllegalFormatException e) {
            return format;
        }
    }
}
