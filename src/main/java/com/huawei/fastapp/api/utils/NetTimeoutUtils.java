/*
 * A process-wide singleton that reads connect, read and write timeouts in milliseconds from the
 * fast app's network package config on first use. It caches them in a map and applies them to an
 * OkHttp client builder. The map is loaded once, so the FastSDKInstance passed on later calls is
 * not read again. Missing, malformed or non-positive values, and values the builder rejects, fall
 * back to 30000 ms.
 */
package com.huawei.fastapp.api.utils;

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

public class NetTimeoutUtils {
    private static final String CONNECT_TIMEOUT_KEY = "connectTimeout";
    private static final String READ_TIMEOUT_KEY = "readTimeout";
    private static final String WRITE_TIMEOUT_KEY = "writeTimeout";
    /**
     * Thirty seconds in milliseconds, the fallback for every timeout.
     */
    private static final int DEFAULT_TIMEOUT_MS = 30000;
    /**
     * Separate locks guard singleton creation and the one-time load of timeoutMap.
     */
    private static final Object singletonLock = new Object();
    private static final Object timeoutLock = new Object();
    private static NetTimeoutUtils instance;
    /**
     * Stays null until the first getTimeout call that has a non-null instance. After that it holds
     * only the keys present in the config.
     */
    private Map<String, Long> timeoutMap;

    /**
     * Returns the singleton instance.
     *
     * @return timeout
     */
    public static NetTimeoutUtils getInstance() {
        synchronized (singletonLock) {
            if (instance == null) {
                instance = new NetTimeoutUtils();
            }
        }
        return instance;
    }

    /**
     * Loads the network timeout settings from the app's package info.
     *
     * @param instance instance
     */
    private void loadTimeoutConfig(FastSDKInstance instance) {
        if (instance == null) {
            return;
        }
        // The map is assigned before the config is read, so a missing network section or a parse
        // failure still counts as loaded. Later calls then use defaults without reparsing.
        timeoutMap = new HashMap<>(3);

        JSON json = instance.getPackageInfo().getNetWork();
        if (json == null) {
            return;
        }

        Map<String, String> map = null;
        try {
            // The network JSON is re-serialised and parsed into a string map. On a parse failure
            // map stays null and only a log line is written.
            map = JSON.parseObject(json.toJSONString(), new TypeReference<Map<String, String>>() {});
        } catch (Exception e) {
            FastLogUtils.e("network timeout in config parse fail");
        }

        if (map != null && !map.isEmpty()) {
            // Only keys present in the config are stored; getTimeout supplies the default for
            // absent ones.
            if (map.containsKey(CONNECT_TIMEOUT_KEY)) {
                timeoutMap.put(CONNECT_TIMEOUT_KEY, parseTimeout(map.get(CONNECT_TIMEOUT_KEY)));
            }

            if (map.containsKey(READ_TIMEOUT_KEY)) {
                timeoutMap.put(READ_TIMEOUT_KEY, parseTimeout(map.get(READ_TIMEOUT_KEY)));
            }

            if (map.containsKey(WRITE_TIMEOUT_KEY)) {
                timeoutMap.put(WRITE_TIMEOUT_KEY, parseTimeout(map.get(WRITE_TIMEOUT_KEY)));
            }
        }
    }

    /**
     * Returns the configured timeout for the given key, or the default if none is set.
     *
     * @param key key
     * @param instance instance
     * @return timeout
     */
    private long getTimeout(String key, FastSDKInstance instance) {
        // Only the lazy load is locked; the lookup below reads the map outside the lock.
        synchronized (timeoutLock) {
            if (timeoutMap == null) {
                loadTimeoutConfig(instance);
            }
        }

        long timeout = DEFAULT_TIMEOUT_MS;
        if (timeoutMap != null && !TextUtils.isEmpty(key)) {
            if (timeoutMap.containsKey(key)) {
                Long value = timeoutMap.get(key);
                // A stored value is used only if it is positive; otherwise the 30000 ms default
                // stays.
                if (value > 0) {
                    timeout = value;
                }
            }
        }

        return timeout;
    }

    /**
     * Parses a timeout in milliseconds; any fractional part is dropped
     * and invalid values yield the default timeout.
     *
     * @param timeoutText string
     * @return timeout
     */
    private long parseTimeout(String timeoutText) {
        if (TextUtils.isEmpty(timeoutText)) {
            return DEFAULT_TIMEOUT_MS;
        }

        timeoutText = timeoutText.trim();
        if (TextUtils.isEmpty(timeoutText)) {
            return DEFAULT_TIMEOUT_MS;
        }

        // The pattern needs a leading digit from 1 to 9 and allows one optional fractional part.
        // "0.5", "-10", "012" and "12a" all get the default.
        if (!timeoutText.matches("^[1-9][0-9]*(\\.?[0-9]+)?")) {
            return DEFAULT_TIMEOUT_MS;
        }

        // drop the fractional part
        if (timeoutText.contains(".")) {
            // Truncates rather than rounds, so "2999.9" becomes 2999 and "1500.75" becomes 1500.
            int delim = timeoutText.indexOf(".");
            timeoutText = timeoutText.substring(0, delim);
        }

        return Long.parseLong(timeoutText);
    }

    /**
     * Applies the connect, read and write timeouts to the builder,
     * falling back to the default timeout when a value is rejected.
     *
     * @param builder builder
     * @param instance instance
     * @return builder
     */
    public OkHttpClient.Builder setTimeoutForOkHttpClient(@NonNull OkHttpClient.Builder builder, FastSDKInstance instance) {
        // The first of these calls triggers the config load; the other two reuse the cached map.
        long connectTimeout = getTimeout(CONNECT_TIMEOUT_KEY, instance);
        long readTimeout = getTimeout(READ_TIMEOUT_KEY, instance);
        long writeTimeout = getTimeout(WRITE_TIMEOUT_KEY, instance);

        try {
            // If OkHttp rejects the value with IllegalArgumentException, the 30000 ms default is
            // set instead. A bad read or write timeout is handled the same way and does not affect
            // the other two.
            builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        } catch (IllegalArgumentException r) {
            FastLogUtils.e("connectTimeout is error, will use default timeout");
            builder.connectTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        }

        try {
            builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
        } catch (IllegalArgumentException r) {
            FastLogUtils.e("readTimeout is error, will use default timeout");
            builder.readTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        }

        try {
            builder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
        } catch (IllegalArgumentException r) {
            FastLogUtils.e("writeTimeout is error, will use default timeout");
            builder.writeTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        }

        return builder;
    }
}
