/*
 * Installs or removes a unique-id factory on HwDeviceIdEx. The installed factory gives a device id
 * made by hashing a random UUID once. It stores the hex form in private shared preferences and
 * reuses it from memory after that.
 */
package com.huawei.appmarket.service.trial;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.base.os.HwDeviceIdEx;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.DigestUtils;
import com.tortetia.litegames.HexUtils;

import java.util.UUID;

public class TrialDeviceId {

    public static void init() {
        AppLogger2.logInfo("DeviceIDConfig",
            "init TrialUniqueIdFactory");
        HwDeviceIdEx.setUniqueIdFactory(new TrialUniqueIdFactory());
    }

    public static void reset() {
        AppLogger2.logInfo("DeviceIDConfig", "reset UniqueIdFactory");
        HwDeviceIdEx.setUniqueIdFactory(null);
    }


    private static class TrialUniqueIdFactory implements HwDeviceIdEx.UniqueIdFactory {
        /**
         * Per-factory memory cache. Each init builds a new factory, so this starts empty, but the
         * preference value survives and is read back on the first call.
         */
        private String cachedId;

        TrialUniqueIdFactory() {
        }

        @NonNull
        @Override
        public String getUniqueId(@NonNull Context context) {
            if (!TextUtils.isEmpty(cachedId)) {
                return cachedId;
            }
            SharedPreferences sp =
                context.getSharedPreferences("trial.mode.device.id", Context.MODE_PRIVATE);

            // The empty default makes a missing key look the same as a blank stored value, and
            // both lead to a new id being made.
            cachedId = sp.getString("uuid.hash", "");

            if (TextUtils.isEmpty(cachedId)) {
                byte[] uuidHash =
                    DigestUtils.digest(UUID.randomUUID().toString());
                cachedId = HexUtils.toHex(uuidHash);
                // The write goes through apply, so it is asynchronous. Later calls on this factory
                // still return the cached value straight away.
                sp.edit().putString("uuid.hash", cachedId).apply();
            }
            return cachedId;
        }
    }
}
