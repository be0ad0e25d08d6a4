// Stand-in for the skinner SDK's log helper L (com.huawei.skinner.util; the maker's UI skin SDK,
// which no registry serves): logs to Android's log under the tag "Skinner".
package com.huawei.skinner.util;

import android.util.Log;

public final class L {
    private static final String TAG = "Skinner";

    private L() {
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
