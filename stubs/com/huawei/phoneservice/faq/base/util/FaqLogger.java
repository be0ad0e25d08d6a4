// Stand-in for the FAQ/feedback SDK's FaqLogger: logcat.
package com.huawei.phoneservice.faq.base.util;

import android.util.Log;

public final class FaqLogger {
    private FaqLogger() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
