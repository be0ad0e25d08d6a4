/*
 * Sets connect, read and write timeouts on an OkHttp builder from the app package's network
 * config, falling back to 30000 ms. A lazily created singleton fills timeoutMap once, on the first
 * call that passes a non-null FastSDKInstance, and later calls reuse that map even for other
 * instances. Each config string is parsed into whole milliseconds. Missing keys, unparseable
 * values and values the builder rejects each fall back to the default.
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

public class OkHttpTimeoutConfig {
    private static final Object instanceLock = new Object();
    private static OkHttpTimeoutConfig instance;
    private static final Object timeoutLock = new Object();
    /**
     * Null until loaded. Once created, even if empty, it is not reloaded, because the shown code
     * never clears it.
     */
    private Map<String, Long> timeoutMap;

    public static OkHttpTimeoutConfig getInstance() {
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new OkHttpTimeoutConfig();
            }
        }
        return instance;
    }

    private long getTimeout(String configKey, FastSDKInstance instance2) {
        long theTimeout = 30000;
        synchronized (timeoutLock) {
            if (timeoutMap == null) {
                loadTimeouts(instance2);
            }
        }
        // A map that is still null, meaning no instance has been seen yet, or a key absent from
        // the config gives 30000, as does a stored value of 0 or less.
        if (timeoutMap == null || TextUtils.isEmpty(configKey) || !timeoutMap.containsKey(configKey)) {
            return theTimeout;
        }
        long theTimeout2 = timeoutMap.get(configKey);
        if (theTimeout2 > 0) {
            return theTimeout2;
        }
        return theTimeout;
    }

    private long parseTimeout(String timeout) {
        if (TextUtils.isEmpty(timeout)) {
            return 30000;
        }
        String timeout2 = timeout.trim();
        if (TextUtils.isEmpty(timeout2)) {
            return 30000;
        }
        // Accepts a positive number with no leading zero and at most one fractional part. "1500.9"
        // is truncated to 1500, while "0", "-5", "1." or "abc" give 30000.
        if (timeout2.matches("^[1-9][0-9]*(\\.?[0-9]+)?")) {
            if (timeout2.contains(".")) {
                timeout2 = timeout2.substring(0, timeout2.indexOf("."));
            }
            return Long.parseLong(timeout2);
        }
        return 30000;
    }

    private void loadTimeouts(FastSDKInstance fastSDKInstance) {
        if (fastSDKInstance == null) {
            return;
        }
        // The map is created before the network section is read, so a package with no network
        // config still counts as loaded and is not tried again.
        timeoutMap = new HashMap<>(3);
        JSON r = fastSDKInstance.getPackageInfo().getNetWork();
        if (r == null) {
            return;
        }
        Map<String, String> map = null;
        try {
            // Re-parses the config's JSON text as a string-to-string map. If that fails, map stays
            // null and is handled like an empty config.
            map = JSON.parseObject(r.toJSONString(), new TypeReference<Map<String, String>>() {
            });
        } catch (Exception e) {
            FastLogUtils.e("network" + " timeout in config parse fail");
        }
        if (map == null || map.isEmpty()) {
            return;
        }
        // Only these three keys are copied; any other key in the config is ignored.
        if (map.containsKey("connectTimeout")) {
            timeoutMap.put("connectTimeout", parseTimeout(map.get("connectTimeout")));
        }
        if (map.containsKey("readTimeout")) {
            timeoutMap.put("readTimeout", parseTimeout(map.get("readTimeout")));
        }
        if (map.containsKey("writeTimeout")) {
            timeoutMap.put("writeTimeout", parseTimeout(map.get("writeTimeout")));
        }
    }

    /**
     * Returns the same builder it was given, after setting all three timeouts.
     */
    public OkHttpClient.Builder applyTimeouts(@NonNull OkHttpClient.Builder builder, FastSDKInstance fastSDKInstance) {
        long conn = getTimeout("connectTimeout", fastSDKInstance);
        long read = getTimeout("readTimeout", fastSDKInstance);
        long write = getTimeout("writeTimeout", fastSDKInstance);
        // Each setter is tried on its own, so one rejected value falls back to 30000 without
        // affecting the other two.
        try {
            builder.connectTimeout(conn, TimeUnit.MILLISECONDS);
        } catch (IllegalArgumentException e) {
            FastLogUtils.e("connectTimeout is error, will use default timeout");
            builder.connectTimeout(30000, TimeUnit.MILLISECONDS);
        }
        try {
            builder.readTimeout(read, TimeUnit.MILLISECONDS);
        } catch (IllegalArgumentException e) {
            FastLogUtils.e("readTimeout is error, will use default timeout");
            builder.readTimeout(30000, TimeUnit.MILLISECONDS);
        }
        try {
            builder.writeTimeout(write, TimeUnit.MILLISECONDS);
            return builder;
        } catch (IllegalArgumentException e) {
            FastLogUtils.e("writeTimeout is error, will use default timeout");
            builder.writeTimeout(30000, TimeUnit.MILLISECONDS);
            return builder;
        }
    }
}
