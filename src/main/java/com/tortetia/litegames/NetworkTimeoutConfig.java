/*
 * Sets connect, read and write timeouts, in milliseconds, on an OkHttp builder from the network
 * section of the quick app's package info. applyTimeouts asks getTimeout for each kind, and
 * getTimeout loads and parses the config into a shared map the first time it can. Later calls
 * reuse that map. A missing, unparsable or non-positive value falls back to 30000 ms, and so does
 * a value the builder rejects.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class NetworkTimeoutConfig {
    private static NetworkTimeoutConfig sInstance;

    private static final Object LOCK_GET_INSTANCE = new Object();

    private static final Object LOCK_INIT_CONFIG = new Object();

    /**
     * Stays null while callers pass a null instance, so loading is retried on the next call. Once
     * set, even to an empty map, it is reused for every later instance.
     */
    private Map<String, Long> timeouts;

    public static NetworkTimeoutConfig getInstance() {
        synchronized (LOCK_GET_INSTANCE) {
            if (sInstance == null) {
                sInstance = new NetworkTimeoutConfig();
            }
        }
        return sInstance;
    }

    /**
     * The lock makes concurrent first calls parse the config only once.
     */
    private long getTimeout(String type, FastSDKInstance sdkIns) {
        synchronized (LOCK_INIT_CONFIG) {
            if (timeouts == null) {
                loadTimeouts(sdkIns);
            }
        }
        // 30000 ms is used when the map is not loaded, the key is absent, or the stored value is
        // zero or below.
        long retTimeout = 30000L;
        if (timeouts != null && !TextUtils.isEmpty(type) && timeouts.containsKey(type)) {
            long timeout = timeouts.get(type);
            if (timeout > 0) {
                retTimeout = timeout;
            }
        }
        return retTimeout;
    }

    private long parseTimeout(String value) {
        if (TextUtils.isEmpty(value)) {
            return 30000L;
        }

        String trimmed = value.trim();
        if (TextUtils.isEmpty(trimmed)) {
            return 30000L;
        }
        // Accepts a positive integer with an optional fractional part and truncates it: "2500.9"
        // gives 2500, while "0.5", "-1" or "10s" fail the match and get the default.
        if (trimmed.matches("^[1-9][0-9]*(\\.?[0-9]+)?")) {
            if (trimmed.contains(".")) {
                trimmed = trimmed.substring(0, trimmed.indexOf("."));
            }
            return Long.parseLong(trimmed);
        }
        return 30000L;
    }

    private void loadTimeouts(FastSDKInstance sdkIns) {
        if (sdkIns == null) {
            return;
        }
        // The map is created before parsing, so a failed or empty network config still caches an
        // empty map and every kind then uses the default.
        timeouts = new HashMap<String, Long>(3);
        JSON nettimeoutJson = sdkIns.getPackageInfo().getNetWork();
        if (nettimeoutJson != null) {
            Map<String, String> nettimoutMap = null;
            try {
                // Round-trips the config through a JSON string to read it as a map of string
                // values. A parse failure is only logged.
                nettimoutMap = JSON.parseObject(nettimeoutJson.toJSONString(),
                        new TypeReference<Map<String, String>>() {});
            } catch (Exception e) {
                FastLogUtils.e("network timeout in config parse fail");
            }
            if (nettimoutMap != null && !nettimoutMap.isEmpty()) {
                if (nettimoutMap.containsKey("connectTimeout")) {
                    timeouts.put("connectTimeout", parseTimeout(nettimoutMap.get("connectTimeout")));
                }
                if (nettimoutMap.containsKey("readTimeout")) {
                    timeouts.put("readTimeout", parseTimeout(nettimoutMap.get("readTimeout")));
                }
                if (nettimoutMap.containsKey("writeTimeout")) {
                    timeouts.put("writeTimeout", parseTimeout(nettimoutMap.get("writeTimeout")));
                }
            }
        }
    }

    /**
     * Returns the same builder it was given, so the call can be chained.
     */
    public OkHttpClient.Builder applyTimeouts(@NonNull OkHttpClient.Builder builder,
                                              FastSDKInstance sdkIns) {
        long connectTimeout = getTimeout("connectTimeout", sdkIns);
        long readTimeout = getTimeout("readTimeout", sdkIns);
        long writeTimeout = getTimeout("writeTimeout", sdkIns);
        try {
            // Each setter falls back to 30000 ms on its own when OkHttp rejects a duration, so one
            // bad value does not affect the other two.
            builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        } catch (IllegalArgumentException e) {
            FastLogUtils.e("connectTimeout is error, will use default timeout");
            builder.connectTimeout(30000L, TimeUnit.MILLISECONDS);
        }
        try {
            builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
        } catch (IllegalArgumentException e) {
            FastLogUtils.e("readTimeout is error, will use default timeout");
            builder.readTimeout(30000L, TimeUnit.MILLISECONDS);
        }
        try {
            builder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
        } catch (IllegalArgumentException e) {
            FastLogUtils.e("writeTimeout is error, will use default timeout");
            builder.writeTimeout(30000L, TimeUnit.MILLISECONDS);
        }
        return builder;
    }
}
