// Stand-in for the AGD kit's thread helper.
package com.huawei.appgallery.agd.common.utils;

import android.os.Looper;

public final class ThreadUtil {
    private ThreadUtil() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
