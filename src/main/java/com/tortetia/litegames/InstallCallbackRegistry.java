package com.tortetia.litegames;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.appgallery.marketinstallerservice.api.InstallCallback;
import com.huawei.appgallery.marketinstallerservice.api.MarketInfo;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry for managing install callbacks and market info in a thread-safe manner.
 */
public class InstallCallbackRegistry {

    /**
     * Static maps shared across the process. Entries are only dropped through the remove methods.
     */
    private static Map<String, InstallCallback> installCallbacks = new ConcurrentHashMap<>();

    private static Map<String, MarketInfo> marketInfos = new ConcurrentHashMap<>();

    public static InstallCallback getInstallCallback(String key) {
        // Null and empty keys both return null, which also covers the empty key given back for a
        // null callback.
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        return installCallbacks.get(key);
    }

    /**
     * Registers an install callback and returns its generated key.
     *
     * @param installCallback The callback to register
     * @return Unique key for the registered callback, or empty string if callback is null
     */
    public static String registerInstallCallback(InstallCallback installCallback) {
        if (installCallback == null) {
            return "";
        }

        // Each registration gets its own random key, so registering the same callback twice
        // creates two entries.
        String key = UUID.randomUUID().toString();
        installCallbacks.put(key, installCallback);
        return key;
    }

    /**
     * Only a null key is filtered. ConcurrentHashMap rejects null values, so a null marketInfo
     * throws NullPointerException.
     */
    public static void putMarketInfo(String key, MarketInfo marketInfo) {
        if (key == null) {
            return;
        }

        marketInfos.put(key, marketInfo);
    }

    @Nullable
    public static MarketInfo getMarketInfo(String key) {
        if (key == null) {
            return null;
        }

        return marketInfos.get(key);
    }

    public static void removeInstallCallback(String key) {
        if (!TextUtils.isEmpty(key)) {
            installCallbacks.remove(key);
        }
    }

    public static void removeMarketInfo(String key) {
        if (key == null) {
            return;
        }

        marketInfos.remove(key);
    }
}
