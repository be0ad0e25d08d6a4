// Stand-in for the security SDK's SafeString: String operations that answer "" (or the input)
// for null input and out-of-range indexes instead of throwing.
package com.huawei.secure.android.common.util;

import android.util.Log;

public final class SafeString {
    private static final String TAG = "SafeString";

    private SafeString() {
    }

    public static String substring(String str, int beginIndex) {
        if (str == null || beginIndex < 0 || beginIndex > str.length()) {
            Log.e(TAG, "substring: bad index " + beginIndex);
            return "";
        }
        return str.substring(beginIndex);
    }

    public static String substring(String str, int beginIndex, int endIndex) {
        if (str == null || beginIndex < 0 || endIndex > str.length() || beginIndex > endIndex) {
            Log.e(TAG, "substring: bad range " + beginIndex + ".." + endIndex);
            return "";
        }
        return str.substring(beginIndex, endIndex);
    }

    public static String replace(String str, CharSequence target, CharSequence replacement) {
        if (str == null || target == null || replacement == null) {
            return str;
        }
        return str.replace(target, replacement);
    }
}
