/*
 * Reads configuration strings by decrypting them with a CryptoConfigReader built from a context
 * and key. Each decrypted value is cached by key in a concurrent map, so every key is decrypted at
 * most once while it succeeds.
 */
package com.tortetia.litegames;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 读取器
 */
class SecureResourcesReader implements com.huawei.agconnect.config.c_2 {
    private final CryptoConfigReader reader;

    private final Map<String, String> cache = new ConcurrentHashMap<>();

    SecureResourcesReader(Context context, String key) {
        this.reader = new CryptoConfigReader(context, key);
    }

    @Override
    public String getString(String key, String defValue) {
        // A cache hit returns without decrypting again.
        final String result = cache.get(key);
        if (result != null) {
            return result;
        }

        final String ret = this.reader.decryptValue(key, defValue);
        // A null result returns the default and is not cached, so later calls for that key try
        // decrypting again.
        if (ret == null) {
            return defValue;
        }

        this.cache.put(key, ret);
        return ret;
    }

    @Override
    public String toString() {
        // Fixed text that includes no key value.
        return "SecurityResourcesReader{mKey=" + ", encrypt=true}";
    }
}
