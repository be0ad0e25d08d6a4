/*
 * Stores and reads typed values under string keys in one private Android SharedPreferences file
 * named by prefName, as the PrefsAccessor implementation. Each accessor looks the file up again
 * through the Context instead of keeping a SharedPreferences instance. Each write is a one-key
 * edit finished with apply(), so later reads see it at once while the disk write runs in the
 * background. The counter helpers read, add and write back int values, either in a
 * SharedPreferences the caller passes in or in this instance's own file.
 */
package com.huawei.fastapp.app.storage.dpreference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Context Preferences
 */
class ContextPreferences implements PrefsAccessor {

    /**
     * Together with MODE_PRIVATE, this name selects the file on each call.
     */
    private final String prefName;

    private final Context context;

    public ContextPreferences(Context context, String prefName) {
        this.context = context;
        this.prefName = prefName;
    }

    @Override
    public float getFloat2(final String key, final float defaultValue) {
        // If the key holds a value of another type, the SharedPreferences getter throws
        // ClassCastException instead of returning the default.
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getFloat(key, defaultValue);
    }

    @Override
    public void putBoolean2(final String key, final boolean value) {
        context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    @Override
    public void putLong2(final String key, final long value) {
        context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    @Override
    public int getInt2(final String key, final int defaultValue) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    @Override
    public String getString2(final String key, final String defaultValue) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    @Override
    public void putString2(final String key, final String value) {
        context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    @Override
    public boolean getBoolean2(final String key, final boolean defaultValue) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    @Override
    public boolean hasKey(final String key) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).contains(key);
    }

    @Override
    public void putFloat2(final String key, final float value) {
        context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putFloat(key, value).apply();
    }

    @Override
    public void remove2(final String key) {
        context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().remove(key).apply();
    }

    @Override
    public void putInt2(final String key, final int value) {
        context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    @Override
    public long getLong2(final String key, final long defaultValue) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getLong(key, defaultValue);
    }

    /**
     * Empties whichever SharedPreferences is passed in, which need not be this instance's prefName
     * file.
     */
    public void clearPreferences(final SharedPreferences sharedPreferences) {
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * A missing key counts as 0, so the first call stores 1; at Integer.MAX_VALUE the sum wraps to
     * Integer.MIN_VALUE.
     */
    public void incrementCounter(final SharedPreferences sharedPreferences, final String key) {
        final int value = sharedPreferences.getInt(key, 0) + 1;
        sharedPreferences.edit().putInt(key, value).apply();
    }

    /**
     * Example: a stored 5 with an increment of -2 stores 3, and a missing key starts from 0.
     */
    public void incrementCounterBy(final SharedPreferences sharedPreferences, final String key, final int increment) {
        final int value = sharedPreferences.getInt(key, 0) + increment;
        sharedPreferences.edit().putInt(key, value).apply();
    }

    /**
     * Runs incrementCounter on this instance's own prefName file.
     */
    public void incrementStoredCounter(final String key) {
        incrementCounter(context.getSharedPreferences(prefName, Context.MODE_PRIVATE), key);
    }
}
