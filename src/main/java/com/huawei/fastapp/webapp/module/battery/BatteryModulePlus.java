/*
 * Reads the last battery-changed broadcast synchronously and reports whether the device is
 * charging and its charge as a fraction of the scale. It falls back to charging false and level -1
 * when there is no context, no broadcast or no extras.
 */
package com.huawei.fastapp.webapp.module.battery;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;

import com.huawei.fastapp.api.module.battery.BatteryModule;
import com.huawei.quickapp.framework.annotation.JSMethod;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 *
 * The battery manage plus feature.
 *
 */
public class BatteryModulePlus extends BatteryModule {

    @JSMethod(uiThread = false)
    public Map<String, Object> getStatusSync() {
        // LinkedHashMap keeps the keys in the order charging, level. These defaults are what the
        // caller gets on any early return.
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        boolean isCharging = false;

        result.put("charging", isCharging);
        result.put("level", -1);

        Context context = mWXSDKInstance.getContext();
        if (context == null) {
            return result;
        }

        // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED returns its last
        // intent without subscribing to updates.
        Intent intent = new ContextWrapper(context.getApplicationContext()).
                registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent == null) {
            return result;
        }

        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        // A full battery counts as charging.
        isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL;
        Bundle batteryBundle = intent.getExtras();
        if (batteryBundle == null) {
            return result;
        }
        // Example: level 45 and scale 100 give 0.45. The 1.0f forces float division; integer
        // division would give 0.
        float level = batteryBundle.getInt(BatteryManager.EXTRA_LEVEL) * 1.0f
                / batteryBundle.getInt(BatteryManager.EXTRA_SCALE);

        result.put("charging", isCharging);
        result.put("level", level);

        return result;
    }

}
