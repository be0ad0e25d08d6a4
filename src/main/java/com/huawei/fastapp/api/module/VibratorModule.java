/*
 * Vibrates the device for a duration chosen from a mode passed by JavaScript. Short is 35 ms, and
 * long is 1000 ms, which is also the default for any missing, unknown or unreadable mode. Nothing
 * happens without an SDK instance or context, or while the instance is in prefetch mode.
 */
package com.huawei.fastapp.api.module;

import android.content.Context;
import android.os.Vibrator;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.common.QAModule;

import java.util.HashMap;
import java.util.Map;

/**
 * Vibrator module
 *
 */
public class VibratorModule extends QAModule {

    private static final String TAG = "VibratorModule";

    private static final int VIBRATOR_DURATION_LONG_TIME = 1000;

    private static final int VIBRATOR_DURATION_SHORT_TIME = 35;

    /**
     * Maps each mode name to a duration in milliseconds; it is filled once in the static block and
     * only read afterwards.
     */
    private static final Map<String, Integer> VIBRATOR_VALUE_MAP = new HashMap<>();

    static {
        VIBRATOR_VALUE_MAP.put("long", VIBRATOR_DURATION_LONG_TIME);
        VIBRATOR_VALUE_MAP.put("short", VIBRATOR_DURATION_SHORT_TIME);
    }

    /**
     * Vibrator module
     *
     * @param object object
     */
    @JSMethod(promise = false)
    public void vibrate(Object object) {
        if (mQASDKInstance == null) {
            FastLogUtils.e(TAG, "mQASDKInstance is null!");
            return;
        }

        if (mQASDKInstance.isPrefetchMode()) {
            return;
        }

        JSONObject json = null;
        if (object instanceof JSONObject) {
            json = (JSONObject) object;
        } else if (object instanceof String) {
            try {
                // A string argument is parsed as JSON, e.g. '{"mode":"short"}'; a parse failure
                // leaves json null, which falls back to long.
                json = JSON.parseObject((String) object);
            } catch (Exception e) {
                //just do nothing
            }
        } else {
            FastLogUtils.d(TAG, "Other cases.");
        }

        String mode = json != null ? json.getString("mode") : "long";
        Integer value = VIBRATOR_VALUE_MAP.get(mode);
        // A missing mode key gives a null lookup, so {} and {"mode":"medium"} both vibrate for
        // 1000 ms.
        int vibrateDuration = value == null ? VIBRATOR_DURATION_LONG_TIME : value;

        Context context = mQASDKInstance.getContext();
        if (context == null) {
            FastLogUtils.e(TAG, "context is null ");
            return;
        }

        // If the vibrator service cannot be obtained as a Vibrator, the call ends without
        // vibrating.
        Vibrator result = SystemUtils.cast(context.getSystemService(Context.VIBRATOR_SERVICE), Vibrator.class, true);
        if (result != null) {
            result.vibrate(vibrateDuration);
        }
    }
}
