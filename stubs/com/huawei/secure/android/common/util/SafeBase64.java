// Stand-in for the security SDK's SafeBase64: android.util.Base64 that answers an empty array
// instead of throwing on bad input.
package com.huawei.secure.android.common.util;

import android.util.Base64;
import android.util.Log;

public final class SafeBase64 {
    private SafeBase64() {
    }

    public static byte[] encode(byte[] input, int flags) {
        if (input == null) {
            return new byte[0];
        }
        try {
            return Base64.encode(input, flags);
        } catch (RuntimeException e) {
            Log.e("SafeBase64", "encode: " + e.getClass().getSimpleName());
            return new byte[0];
        }
    }
}
