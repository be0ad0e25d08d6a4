/*
 * Null-guarded forwarder that opens the wireless settings screen through NetWorkUtil.
 */
package com.huawei.fastapp.app.utils;

import android.content.Context;

public class NoNetWorkUtils {
    public static void gotoWirelessSettings(Context mContext) {
        if (mContext != null) {
            NetWorkUtil.gotoWirelessSettings(mContext);
        }
    }
}
