// Stand-in for the security SDK's SafeUri: reads a query parameter of a Uri without letting a
// malformed (for example opaque) Uri throw into the caller.
package com.huawei.secure.android.common.intent;

import android.net.Uri;
import android.util.Log;

public final class SafeUri {
    private static final String TAG = "SafeUri";

    private SafeUri() {
    }

    public static String getQueryParameter(Uri uri, String key) {
        if (uri == null || key == null) {
            return "";
        }
        try {
            return uri.getQueryParameter(key);
        } catch (RuntimeException e) {
            Log.e(TAG, "getQueryParameter: " + e.getClass().getSimpleName());
            return "";
        }
    }
}
