package com.huawei.appmarket.sdk.foundation.log.ecs.mtk.util;

import android.util.Log;

/**
 * Base64 over the platform's coder: encoding gives one line with no line breaks unless other
 * flags are given.
 */
public final class Base64 {
    private static final String TAG = "Base64";

    private Base64() {
    }

    public static String encode(byte[] input) {
        return encode(input, android.util.Base64.NO_WRAP);
    }

    /**
     * @param flags the flags of {@link android.util.Base64}.
     */
    public static String encode(byte[] input, int flags) {
        if (input == null) {
            return "";
        }
        return android.util.Base64.encodeToString(input, flags);
    }

    /**
     * @return the decoded bytes, or an empty array for null or malformed input.
     */
    public static byte[] decode(String str) {
        if (str == null) {
            return new byte[0];
        }
        try {
            return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "decode failed: bad base64");
            return new byte[0];
        }
    }
}
