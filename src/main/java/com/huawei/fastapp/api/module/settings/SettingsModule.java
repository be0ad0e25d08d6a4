/*
 * Exposes a JS-callable method that reads one string from Android's system settings and reports it
 * through the callback. Every path after the callback check ends in exactly one invoke, carrying
 * either a failure or the value.
 */
package com.huawei.fastapp.api.module.settings;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.Result;

/**
 * reads system settings.
 */
public class SettingsModule extends QAModule {
    private static final String TAG = "SettingsModule";
    private static final String KEY = "key";
    private static final String VALUE = "value";
    private static final String UNDEFINED_VALUE = "";

    /**
     * getString Gets the value of a system setting.
     * @param args key: this is a string of the setting key.
     * @param callback receives the setting value on success, a failure otherwise
     */
    @JSMethod(uiThread = false)
    public void getString(Object args, @Nullable JSCallback callback) {
        // With no callback there is nowhere to report a result, so the lookup is skipped entirely.
        if (callback == null) {
            return;
        }
        Context context = null;
        Result.Payload result;
        if (mQASDKInstance == null) {
            FastLogUtils.e(TAG, "mQASDKInstance is null!");
            FastLogUtils.print2Ide(Log.ERROR, "mQASDKInstance is null!");
            // A missing SDK instance and a missing UI context both fail with code 200; bad
            // arguments use 202 instead.
            result = Result.builder().fail("mQASDKInstance is null!", 200);
        } else {
            context = mQASDKInstance.getUIContext();
            if (context == null) {
                FastLogUtils.e(TAG, "context is null!");
                FastLogUtils.print2Ide(Log.ERROR, "context is null!");
                result = Result.builder().fail("context is null!", 200);
            } else if (!(args instanceof JSONObject)) {
                result = Result.builder().fail("invalidParam", 202);
            } else {
                JSONObject param = (JSONObject) args;
                // The null check runs first so that trim() is never called on null; {"key":"   "}
                // trims to empty and fails with 202.
                if (param.get(KEY) == null || TextUtils.isEmpty(param.getString(KEY).trim())) {
                    result = Result.builder().fail("invalidParam", 202);
                } else {
                    // The lookup uses the key untrimmed, so surrounding spaces stay part of the
                    // setting name.
                    String value = Settings.System.getString(context.getContentResolver(),
                            param.getString(KEY));
                    JSONObject data = new JSONObject();
                    // A missing or empty setting becomes an empty string, so JS always receives a
                    // string value.
                    data.put(VALUE, TextUtils.isEmpty(value) ? UNDEFINED_VALUE : value);
                    result = Result.builder().success(data);
                }
            }
        }
        callback.invoke(result);
    }
}
