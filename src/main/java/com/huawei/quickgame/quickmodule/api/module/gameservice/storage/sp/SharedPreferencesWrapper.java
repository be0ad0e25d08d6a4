/*
 * Wraps one named preferences file behind typed get, put, remove and clear calls. Each call packs
 * a Bundle with "key" and, for writes, "value", builds a request type of the form "query/<type>",
 * "update/<type>" or "delete/Object", and sends it with the file name to
 * SharedPreferenceCache.getBundle through call. Reads fall back to the caller's default when the
 * result is null or a call throws, and getString also does so when the result is empty. Subclasses
 * fix the file name, either a constant or one per user.
 */
package com.huawei.quickgame.quickmodule.api.module.gameservice.storage.sp;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hbs2.framework.fastdownload.Hex;
import com.huawei.quickgame.quickmodule.api.module.gameservice.storage.Profile;
import com.huawei.fastapp.utils.HashUtils;

import java.nio.charset.StandardCharsets;

public class SharedPreferencesWrapper {
    private static final String DEFAULT_TYPE = "Object";
    private static final String SEPARATOR = "/";
    private static final String TAG = "josSpHelper";
    /**
     * Fixed at construction; every request from this wrapper is sent for this file.
     */
    private final String spFileName;

    public SharedPreferencesWrapper(@NonNull String spFileName) {
        this.spFileName = spFileName;
    }

    public Bundle call(String type, Bundle extras) {
        // The context is only checked for null; a missing type, extras or context gives an empty
        // Bundle and nothing is sent.
        Context context = ApplicationWrapper.getInstance().getContext();
        if (type == null || extras == null || context == null) {
            FastLogUtils.wF(TAG, "callProvider failed, invalid params");
            return new Bundle();
        }
        return SharedPreferenceCache.getInstance().getBundle(this.spFileName, extras, type);
    }

    private void delete(String[] keys) {
        Bundle bundle = new Bundle();
        // With null keys no "keys" entry is added, which is how clear() sends a delete with no key
        // list.
        if (keys != null) {
            bundle.putStringArray("keys", keys);
        }
        call(getDeleteType(), bundle);
    }

    private String getDeleteType() {
        return "delete/Object";
    }

    /**
     * The file name is the prefix followed by the hex of the SHA-256 of the UTF-8 bytes of
     * userId. A null userId throws inside the try and is treated as zero bytes.
     */
    public static String getEncryptFileName(String prefix, String userId) {
        byte[] bytes;
        try {
            bytes = userId.getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            bytes = new byte[0];
        }
        return prefix + Hex.encodeHexString(HashUtils.sha256(bytes), true);
    }

    private String getQueryType(String dataType) {
        return "query/" + dataType;
    }

    private String getUpdateType(String dataType) {
        return "update/" + dataType;
    }

    private Bundle query(String key, String dataType) {
        Bundle bundle = new Bundle();
        bundle.putString(Profile.KEY.KEY, key);
        return call(getQueryType(dataType), bundle);
    }

    private Bundle query(String key, String dataType, Object defaultValue) {
        Bundle bundle = new Bundle();
        bundle.putString(Profile.KEY.KEY, key);
        SharedPreferenceCache.setDefaultValue(bundle, dataType, defaultValue);
        return call(getQueryType(dataType), bundle);
    }

    private void update(Bundle extras, String dataType) {
        call(getUpdateType(dataType), extras);
    }

    public void clear() {
        delete(null);
    }

    public String[] getAllKeys() {
        // An empty key with the "keyset" type asks for the key list. An empty Bundle, as call
        // returns on invalid input, has no "value" array, so null is returned rather than an empty
        // array.
        Bundle query = query("", "keyset");
        if (query != null) {
            return query.getStringArray("value");
        }
        return new String[0];
    }

    public boolean getBoolean(String key, boolean defValue) {
        try {
            Bundle query = query(key, "boolean", Boolean.valueOf(defValue));
            // A Bundle lacking "value" yields false here, not defValue; defValue is used only when
            // the result is null or an exception is thrown.
            return query != null ? query.getBoolean("value") : defValue;
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "getBoolean failed:" + e.getMessage());
            return defValue;
        }
    }

    public int getInt(String key, int defValue) {
        try {
            Bundle query = query(key, "int", Integer.valueOf(defValue));
            // As with getBoolean, a Bundle without "value" gives 0, not defValue.
            return query != null ? query.getInt("value") : defValue;
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "getInt failed:" + e.getMessage());
            return defValue;
        }
    }

    public long getLong(String key, long defValue) {
        try {
            Bundle query = query(key, "long", Long.valueOf(defValue));
            return query != null ? query.getLong("value") : defValue;
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "getLong failed:" + e.getMessage());
            return defValue;
        }
    }

    public String getString(String key, String defValue) {
        try {
            Bundle query = query(key, "string", defValue);
            if (query != null) {
                String string = query.getString("value");
                // An empty or missing string falls back to defValue, so a stored "" reads as the
                // default.
                return TextUtils.isEmpty(string) ? defValue : string;
            }
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "getString failed:" + e.getMessage());
        }
        return defValue;
    }

    public void putBoolean(String key, boolean value) {
        // A null or empty key is dropped without a message; every put method does the same.
        if (!TextUtils.isEmpty(key)) {
            Bundle bundle = new Bundle();
            bundle.putString(Profile.KEY.KEY, key);
            bundle.putBoolean("value", value);
            update(bundle, "boolean");
        }
    }

    public void putInt(String key, int value) {
        if (!TextUtils.isEmpty(key)) {
            Bundle bundle = new Bundle();
            bundle.putString(Profile.KEY.KEY, key);
            bundle.putInt("value", value);
            update(bundle, "int");
        }
    }

    public void putLong(String key, long value) {
        if (!TextUtils.isEmpty(key)) {
            Bundle bundle = new Bundle();
            bundle.putString(Profile.KEY.KEY, key);
            bundle.putLong("value", value);
            update(bundle, "long");
        }
    }

    public void putString(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            Bundle bundle = new Bundle();
            bundle.putString(Profile.KEY.KEY, key);
            bundle.putString("value", value);
            update(bundle, "string");
        }
    }

    public void remove(String key) {
        // Deletes a single key by wrapping it in a one-element array.
        delete(new String[]{key});
    }

    public boolean getBoolean(String key) {
        // An empty key returns false without reaching the cache.
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return getBoolean(key, false);
    }

    public String getString(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // The default "" and the empty-string fallback in getString(key, defValue) mean a missing
        // or empty value returns "" rather than null; only an empty key gives null.
        return getString(key, "");
    }
}
