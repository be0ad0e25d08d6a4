/*
 * Reads the device's battery state for script callers and returns it through a callback. getInfo
 * and getStatus both check the callback and the instance context, then hand off to
 * obtainInfoNormal. That method reads the sticky ACTION_BATTERY_CHANGED intent and replies with a
 * charging flag and a level between 0 and 1, or fails with code 200 when the intent or its extras
 * are missing.
 */
package com.huawei.fastapp.api.module.battery;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.common.QAModule;

/**
 * battery module
 */
public class BatteryModule extends QAModule {
    /**
     * Battery is charging
     */
    public static final String CHARGE_FLAG = "charging";
    /**
     * Battery level
     */
    public static final String LEVEL = "level";

    private static final String TAG = "BatteryModule";

    private void obtainInfoNormal(Context context, @NonNull JSCallback jsCallback) {
        FastLogUtils.d(TAG, "use battery intent in low version");
        Context appContext = new ContextWrapper(context.getApplicationContext());
        // Passing a null receiver only returns the last sticky battery broadcast and registers
        // nothing, so there is nothing to unregister later.
        Intent batteryIntent = appContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        JSONObject batteryInfo = new JSONObject();
        if (batteryIntent == null) {
            jsCallback.invoke(Result.builder().fail("can not get battery intent", 200));
            return;
        }

        int status = batteryIntent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN);
        // A full battery also counts as charging, so a phone at 100% on its charger reports true.
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL;
        batteryInfo.put(CHARGE_FLAG, isCharging);

        Bundle batteryExtras = batteryIntent.getExtras();
        if (batteryExtras == null) {
            jsCallback.invoke(Result.builder().fail("can not get battery intent extras", 200));
            return;
        }
        // Multiplying by 1.0 forces floating-point division: level 45 with scale 100 gives 0.45
        // instead of the integer result 0.
        double level = batteryExtras.getInt(BatteryManager.EXTRA_LEVEL) * 1.0
                / batteryExtras.getInt(BatteryManager.EXTRA_SCALE);
        batteryInfo.put(LEVEL, level);
        jsCallback.invoke(Result.builder().success(batteryInfo));
    }

    @JSMethod(uiThread = false)
    public void getInfo(JSCallback jsCallback) {
        // getInfo is an alias that behaves exactly like getStatus.
        getStatus(jsCallback);
    }

    @JSMethod(uiThread = false)
    public void getStatus(JSCallback jsCallback) {
        // With no callback there is nowhere to send a result, so the battery is not read at all.
        if (jsCallback == null) {
            return;
        }

        Context context = this.mWXSDKInstance.getContext();
        if (context == null) {
            jsCallback.invoke(Result.builder().fail("sdk context is null!", 200));
            return;
        }

        obtainInfoNormal(context, jsCallback);
    }

}
