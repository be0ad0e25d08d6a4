/*
 * Reads a string extra. Any Throwable, including one from a null intent, is logged and turned into
 * a null return.
 */
package com.tortetia.litegames;

import android.content.Intent;

import com.huawei.fastapp.utils.FastLogUtils;

public class SafeIntent2 {

    public static String getStringExtraSafe(Intent intent, String expectedString) {
        try {
            return intent.getStringExtra(expectedString);
        } catch (Throwable throwable) {
            FastLogUtils.e("SafeIntentUtils", "SafeIntentUtils: getStringExtra failed from intent");
            return null;
        }
    }
}
