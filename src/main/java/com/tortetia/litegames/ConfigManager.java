package com.tortetia.litegames;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide configuration of the host: key/value settings, feature flags, and the host's
 * launch listener, installer, delegate and current configuration. Nothing is set until the host
 * registers it; getters of the registered parts then give null.
 */
public final class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    private final Map<String, Object> values = new ConcurrentHashMap<>();

    private volatile int flags;

    private volatile LaunchCallback launchListener;

    private volatile QuickAppInstaller quickAppInstaller;

    private volatile Object delegate;

    private volatile Object currentConfig;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * Stores a value: a String, or a List of Strings.
     */
    public void put(String key, Object value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public String getString(String key, String defaultValue) {
        Object value = key == null ? null : values.get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    /**
     * A stored list, or a stored string split at commas; an empty list when the key is not set.
     */
    public List<String> getList(String key) {
        Object value = key == null ? null : values.get(key);
        if (value instanceof List) {
            List<String> result = new ArrayList<>();
            for (Object item : (List<?>) value) {
                result.add(String.valueOf(item));
            }
            return result;
        }
        if (value == null || TextUtils.isEmpty(value.toString())) {
            return Collections.emptyList();
        }
        return new ArrayList<>(Arrays.asList(value.toString().split(",")));
    }

    /**
     * The entry for key; its value is null when the key is not set.
     */
    public Entry getEntry(String key) {
        return new Entry(key, getString(key, null));
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public LaunchCallback getLaunchListener() {
        return launchListener;
    }

    public void setLaunchListener(LaunchCallback launchListener) {
        this.launchListener = launchListener;
    }

    public QuickAppInstaller getQuickAppInstaller() {
        return quickAppInstaller;
    }

    public void setQuickAppInstaller(QuickAppInstaller quickAppInstaller) {
        this.quickAppInstaller = quickAppInstaller;
    }

    public Object getDelegate() {
        return delegate;
    }

    public void setDelegate(Object delegate) {
        this.delegate = delegate;
    }

    public Object getCurrentConfig() {
        return currentConfig;
    }

    public void setCurrentConfig(Object currentConfig) {
        this.currentConfig = currentConfig;
    }

    /**
     * One configuration key and its value.
     */
    public static final class Entry {
        private final String key;

        private final String value;

        Entry(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Told when a quick app or a game has been launched.
     */
    public interface LaunchCallback {
        void onGameLaunched(Activity activity, String packageName);

        void onAppLaunched(Activity activity, String packageName);
    }
}
