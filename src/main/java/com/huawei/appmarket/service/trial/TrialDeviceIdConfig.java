/*
 * Installs a trial-mode device-id factory in HwDeviceIdEx, and reset removes it. The factory's id
 * is the hex-encoded SHA-256 digest of a random UUID. It is created on the first request, stored
 * in a private shared-preferences file and cached in memory after that.
 */
package com.huawei.appmarket.service.trial;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.base.os.HwDeviceIdEx;
import com.tortetia.litegames.AppLogger2;
import com.huawei.appgallery.base.utils.HEX;

import java.util.UUID;
import com.huawei.appgallery.base.utils.SHA256;

public class TrialDeviceIdConfig {

    public static void init() {
        AppLogger2.logInfo("DeviceIDConfig", "init TrialUniqueIdFactory");
        HwDeviceIdEx.setUniqueIdFactory(new TrialUniqueIdFactory());
    }

    public static void reset() {
        AppLogger2.logInfo("DeviceIDConfig", "reset UniqueIdFactory");
        HwDeviceIdEx.setUniqueIdFactory(null);
    }

    private static class TrialUniqueIdFactory implements HwDeviceIdEx.IUniqueIdFactory {
        private String cachedId;

        @Override
        public String getId(@NonNull Context context) {
            // Checks the in-memory cache first, then the stored value, then makes a new id. An
            // empty string at any stage counts as missing.
            if (!TextUtils.isEmpty(cachedId)) {
                return cachedId;
            }
            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    "trial.mode.device.id", Context.MODE_PRIVATE);
            cachedId = sharedPreferences.getString("uuid.hash", "");
            if (!TextUtils.isEmpty(cachedId)) {
                return cachedId;
            }
            // 本地没有保存的ID时，生成随机UUID并做摘要
            cachedId = HEX.encodeString(SHA256.digest(UUID.randomUUID().toString()));
            // apply writes in the background. Until the write finishes, the in-memory cache keeps
            // returning the same id.
            sharedPreferences.edit().putString("uuid.hash", cachedId).apply();
            return cachedId;
        }
    }
}
