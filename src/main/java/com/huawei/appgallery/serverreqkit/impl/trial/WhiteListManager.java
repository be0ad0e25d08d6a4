package com.huawei.appgallery.serverreqkit.impl.trial;

import android.text.TextUtils;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The request methods that may still reach the server while requests are blocked (run mode 3,
 * before the user has agreed to the full service).
 */
public final class WhiteListManager {
    private static final Set<String> METHODS = ConcurrentHashMap.newKeySet();

    private WhiteListManager() {
    }

    /**
     * An empty method is ignored.
     */
    public static void register(String method) {
        if (!TextUtils.isEmpty(method)) {
            METHODS.add(method);
        }
    }

    public static boolean inWhiteList(String method) {
        return method != null && METHODS.contains(method);
    }
}
