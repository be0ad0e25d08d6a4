/*
 * Process-wide cache of status per package, returned as JSON. The holder class creates the single
 * instance on the first getInstance call, and class initialization makes that thread-safe.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServerCache {
    private final Map<String, AppStatus> cache = new ConcurrentHashMap();

    public static ServerCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public String resolve(String packageName) {
        AppStatus status = null;
        if (!TextUtils.isEmpty(packageName) && this.cache.containsKey(packageName)) {
            status = this.cache.get(packageName);
        }
        // Covers an empty name, an unknown package, and an entry removed between containsKey and
        // get. Each of these yields a fresh AppStatus for the name.
        if (status == null) {
            status = new AppStatus(packageName);
        }
        return status.toJson();
    }

    public void clear() {
        this.cache.clear();
    }

    public void put(String packageName, int status, int progress, int duration) {
        AppStatus appStatus = new AppStatus(packageName, status, progress, duration);
        // Installed packages are removed rather than stored, so resolve then reports a fresh
        // default status for them. ConcurrentHashMap rejects null keys, so packageName must be
        // non-null when the status is not installed.
        if (appStatus.isInstalled()) {
            this.cache.remove(packageName);
        } else {
            this.cache.put(packageName, appStatus);
        }
    }

    private static class InstanceHolder {
        private static final ServerCache INSTANCE = new ServerCache();
    }
}
