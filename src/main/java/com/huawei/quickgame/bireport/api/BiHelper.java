/*
 * Connects BI reporting to its configuration source and to device-id generation. refreshConfig
 * passes the shared BiConfig to a registered BiConfigProxy so it is filled on every call.
 * injectUuid and clearUuid install or remove a factory in HwDeviceIdEx, and that factory produces
 * a random hashed id persisted in shared preferences.
 */
package com.huawei.quickgame.bireport.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.base.os.HwDeviceIdEx;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.appgallery.base.utils.HEX;

import java.util.UUID;
import com.huawei.appgallery.base.utils.SHA256;

/**
 * 快游戏BI上报帮助类
 *
 */
public class BiHelper {

    /**
     * Null until setConfigProxy runs; until then refreshConfig returns the config without updating
     * it.
     */
    private static BiConfigProxy configProxy;

    private static final HwDeviceIdEx.IUniqueIdFactory uuidProvider = new UuidProvider();

    /**
     * get bi config
     * @return a {@link BiConfig} object
     */
    public static BiConfig refreshConfig() {
        BiConfig config = BiConfig.getInstance();
        if (configProxy != null) {
            configProxy.updateConfig(config);
        } else {
            FastLogUtils.w("BIHelper", "sConfigProxy is null, cannot update config");
        }
        return config;
    }

    /**
     * set config proxy
     * @param configProxy config proxy
     */
    public static void setConfigProxy(BiConfigProxy configProxy) {
        BiHelper.configProxy = configProxy;
    }

    /**
     * 向{@link HwDeviceIdEx}注入uuid生成器
     */
    public static void injectUuid() {
        FastLogUtils.i("BIHelper", " injectUUID:");
        HwDeviceIdEx.setUniqueIdFactory(uuidProvider);
    }

    /**
     * 清除uuid生成器
     */
    public static void clearUuid() {
        HwDeviceIdEx.setUniqueIdFactory(null);
    }

    private static class UuidProvider implements HwDeviceIdEx.IUniqueIdFactory {
        @Override
        public String getId(@NonNull Context context) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("com.huawei.appgallery.os.HwDeviceIdEx", Context.MODE_PRIVATE);
            // The id is created once and then reused. An empty stored value triggers generation of
            // a random UUID, whose SHA-256 digest is hex-encoded and saved with apply, so later
            // calls read back the same value.
            String uuid = sharedPreferences.getString("uuid.hash", "");
            if (TextUtils.isEmpty(uuid)) {
                uuid = HEX.encodeString(SHA256.digest(UUID.randomUUID().toString()));
                sharedPreferences.edit().putString("uuid.hash", uuid).apply();
            }
            return uuid;
        }
    }

}
