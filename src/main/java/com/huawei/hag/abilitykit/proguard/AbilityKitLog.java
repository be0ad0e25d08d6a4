/*
 * Thin wrappers over android.util.Log that add the prefix "AbilityKitSdk_" to every tag and return
 * Log's result, plus a helper that delivers an AbilityInfosCallBack result on the UI thread.
 */
package com.huawei.hag.abilitykit.proguard;

import android.util.Log;

import com.huawei.hag.abilitykit.dispatch.callback.AbilityInfosCallBack;

/**
 * 日志类
 *
 */

public class AbilityKitLog {
    private static final String PRE_TAG = "AbilityKitSdk_";

    public static int debug(String tag, String msg) {
        return Log.d(PRE_TAG + tag, msg);
    }

    public static int info(String tag, String msg) {
        return Log.i(PRE_TAG + tag, msg);
    }

    public static int error(String tag, String msg) {
        return Log.e(PRE_TAG + tag, msg);
    }

    public static int warn(String tag, String msg) {
        return Log.w(PRE_TAG + tag, msg);
    }

    /**
     * Exactly one callback method fires: onSuccess with responseMsg when isSucceed is true,
     * otherwise onFailed with msg, and the other string is dropped. The callback runs inside
     * runOnUiThread, so it must be non-null by then.
     */
    public static void notifyCallback(AbilityInfosCallBack callback, boolean isSucceed, int code, String msg,
                                      String responseMsg) {
        AbilityThreadUtil.runOnUiThread(() -> {
            if (isSucceed) {
                callback.onSuccess(code, responseMsg);
            } else {
                callback.onFailed(code, msg);
            }

        });
    }
}
