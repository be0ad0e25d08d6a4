/*
 * Declares typed put, get and remove operations and a presence check on string keys, so callers
 * can use stored preferences without holding a storage handle; each getter takes a default value,
 * which ContextPreferences returns when the key is absent.
 */
package com.huawei.fastapp.app.storage.dpreference;

/**
 * Accessor for Preferences
 */
interface PrefsAccessor {
    void putBoolean2(final String key, final boolean value);
    void putLong2(final String key, final long value);
    void putString2(final String key, final String value);
    void putFloat2(final String key, final float value);
    void putInt2(final String key, final int value);
    void remove2(final String key);
    float getFloat2(final String key, final float defaultValue);
    boolean getBoolean2(final String key, final boolean defaultValue);
    int getInt2(final String key, final int defaultValue);
    long getLong2(final String key, final long defaultValue);
    String getString2(final String key, final String defaultValue);
    boolean hasKey(final String key);
}
