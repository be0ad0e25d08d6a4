/*
 * Reports right-to-left layout by reading the is_ldrtl boolean resource; a null context gives
 * false.
 */
package com.huawei.fastapp.app.utils;

import android.content.Context;

import com.huawei.fastapp.R;

/**
 * fastapputils
 *
 */
public class LocalUtils {
    public static boolean isRTL(Context context) {
        if (context == null) {
            return false;
        }
        return context.getResources().getBoolean(R.bool.is_ldrtl);
    }
}
