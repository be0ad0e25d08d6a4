/*
 * Splits a "requestType/dataType" string and runs it against the private shared preference file
 * whose name the caller gives. A query answers in a new Bundle with the stored value or the
 * caller's default. An update writes one key. A delete removes the listed keys or the whole file.
 * setDefaultValue is the caller-side helper that puts the default into the extras a query reads.
 * Writes go through apply, so they reach disk in the background.
 */
package com.huawei.quickgame.quickmodule.api.module.gameservice.storage.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.api.module.gameservice.storage.Profile;

import java.util.Set;

/**
 * Serves the "requestType/dataType" calls of SharedPreferencesWrapper from the app's shared
 * preference file of that name. A query reads "key" and answers under "value"; the default the
 * caller gave, if any, comes back when the key is missing.
 */
public class SharedPreferenceCache {
    private static final String TAG = "SharedPreferenceCache";
    private static final String SEPARATOR = "/";
    /**
     * Created lazily by getInstance; every read of it happens inside that synchronized method.
     */
    private static SharedPreferenceCache instance;

    public static synchronized SharedPreferenceCache getInstance() {
        if (instance == null) {
            instance = new SharedPreferenceCache();
        }
        return instance;
    }

    /**
     * Puts the default of a query under "value", typed by dataType. A null default or a type that
     * is not listed puts nothing.
     */
    public static void setDefaultValue(@NonNull Bundle bundle, String dataType, Object defaultValue) {
        // With no default put, a query of a missing key gets Bundle's own fallback: false, 0, 0L
        // or null.
        if (defaultValue == null) {
            return;
        }
        // The dataType and the default's runtime class must agree: an INT dataType with a Long
        // default falls to the warning and puts nothing.
        if (Profile.DataType.BOOLEAN.equals(dataType) && defaultValue instanceof Boolean) {
            bundle.putBoolean(Profile.KEY.VALUE, (Boolean) defaultValue);
        } else if (Profile.DataType.INT.equals(dataType) && defaultValue instanceof Integer) {
            bundle.putInt(Profile.KEY.VALUE, (Integer) defaultValue);
        } else if (Profile.DataType.LONG.equals(dataType) && defaultValue instanceof Long) {
            bundle.putLong(Profile.KEY.VALUE, (Long) defaultValue);
        } else if (Profile.DataType.STRING.equals(dataType) && defaultValue instanceof String) {
            bundle.putString(Profile.KEY.VALUE, (String) defaultValue);
        } else {
            FastLogUtils.wF(TAG, "setDefaultValue: unsupported type " + dataType);
        }
    }

    /**
     * Only a query returns a Bundle; update, delete, a malformed type or a failure return null.
     */
    public Bundle getBundle(@NonNull String spFileName, @Nullable Bundle extras, @Nullable String type) {
        Context context = ApplicationWrapper.getInstance().getContext();
        if (context == null || TextUtils.isEmpty(spFileName) || extras == null || type == null) {
            return null;
        }
        // String.split drops trailing empty parts, so "query/" yields one part and is rejected.
        // "a/b/c" yields three parts and is also rejected.
        String[] parts = type.split(SEPARATOR);
        if (parts.length != 2) {
            FastLogUtils.wF(TAG, "params error, type:" + type);
            return null;
        }
        String requestType = parts[0];
        String dataType = parts[1];
        // The platform caches SharedPreferences by file name, so repeated calls on one file reuse
        // the same object.
        SharedPreferences sp = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
        // A ClassCastException arises when a key stored with one type is read as another, for
        // example an int key queried as a string. getBundle then returns null instead of throwing.
        try {
            // Only a query returns its Bundle; update and delete fall through to null, so the
            // return value does not show whether a write happened.
            if (Profile.RequestType.QUERY.equals(requestType)) {
                return query(sp, extras, dataType);
            }
            if (Profile.RequestType.UPDATE.equals(requestType)) {
                update(sp, extras, dataType);
            } else if (Profile.RequestType.DELETE.equals(requestType)) {
                delete(sp, extras);
            } else {
                FastLogUtils.wF(TAG, "params error, requestType:" + requestType);
            }
        } catch (ClassCastException e) {
            FastLogUtils.eF(TAG, "getBundle failed:" + e.getMessage());
        }
        return null;
    }

    private Bundle query(SharedPreferences sp, Bundle extras, String dataType) {
        Bundle result = new Bundle();
        // KEYSET ignores "key" and returns every key in the file, or an empty array for an empty
        // file.
        if (Profile.DataType.KEYSET.equals(dataType)) {
            Set<String> keys = sp.getAll().keySet();
            result.putStringArray(Profile.KEY.VALUE, keys.toArray(new String[0]));
            return result;
        }
        String key = extras.getString(Profile.KEY.KEY);
        if (TextUtils.isEmpty(key)) {
            // An empty key gives an empty Bundle rather than null, so the caller finds no "value".
            return result;
        }
        // contains is checked first because getInt and similar getters cannot tell a stored 0 from
        // a missing key. A stored 0 returns 0, while a missing key with default 5 returns 5.
        boolean stored = sp.contains(key);
        if (Profile.DataType.BOOLEAN.equals(dataType)) {
            result.putBoolean(Profile.KEY.VALUE,
                    stored ? sp.getBoolean(key, false) : extras.getBoolean(Profile.KEY.VALUE));
        } else if (Profile.DataType.INT.equals(dataType)) {
            result.putInt(Profile.KEY.VALUE, stored ? sp.getInt(key, 0) : extras.getInt(Profile.KEY.VALUE));
        } else if (Profile.DataType.LONG.equals(dataType)) {
            result.putLong(Profile.KEY.VALUE, stored ? sp.getLong(key, 0L) : extras.getLong(Profile.KEY.VALUE));
        } else if (Profile.DataType.STRING.equals(dataType)) {
            result.putString(Profile.KEY.VALUE,
                    stored ? sp.getString(key, null) : extras.getString(Profile.KEY.VALUE));
        } else {
            FastLogUtils.wF(TAG, "query: unsupported type " + dataType);
        }
        return result;
    }

    private void update(SharedPreferences sp, Bundle extras, String dataType) {
        String key = extras.getString(Profile.KEY.KEY);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // The editor is opened before the type check; an unsupported type returns without apply,
        // so nothing is written.
        SharedPreferences.Editor editor = sp.edit();
        if (Profile.DataType.BOOLEAN.equals(dataType)) {
            editor.putBoolean(key, extras.getBoolean(Profile.KEY.VALUE));
        } else if (Profile.DataType.INT.equals(dataType)) {
            editor.putInt(key, extras.getInt(Profile.KEY.VALUE));
        } else if (Profile.DataType.LONG.equals(dataType)) {
            editor.putLong(key, extras.getLong(Profile.KEY.VALUE));
        } else if (Profile.DataType.STRING.equals(dataType)) {
            // A missing "value" writes null, which SharedPreferences treats as removing the key.
            editor.putString(key, extras.getString(Profile.KEY.VALUE));
        } else {
            FastLogUtils.wF(TAG, "update: unsupported type " + dataType);
            return;
        }
        editor.apply();
    }

    /**
     * With no "keys" array the whole file is cleared.
     */
    private void delete(SharedPreferences sp, Bundle extras) {
        String[] keys = extras.getStringArray("keys");
        SharedPreferences.Editor editor = sp.edit();
        // Without a "keys" array the file is cleared; in both branches, apply commits the change
        // in one batch.
        if (keys == null) {
            editor.clear();
        } else {
            for (String key : keys) {
                // Removing a key that is not stored does nothing.
                editor.remove(key);
            }
        }
        editor.apply();
    }
}
