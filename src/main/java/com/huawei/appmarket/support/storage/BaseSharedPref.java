/*
 * Gives subclasses typed reads and writes over a SharedPreferences that each subclass assigns to
 * the protected field. A read that meets a value of the wrong type deletes that key and returns
 * the caller's default. Writes use apply and log failures instead of throwing.
 */
package com.huawei.appmarket.support.storage;

import android.content.SharedPreferences;

import com.tortetia.litegames.AppLogger2;

import java.util.Set;

public abstract class BaseSharedPref {

    /**
     * Must be set by the subclass constructor before any method here is called, since every method
     * dereferences it.
     */
    protected SharedPreferences sharedPreferences;

    /**
     * Removes every key and writes synchronously with commit; an exception is logged, not
     * rethrown.
     */
    public void clear() {
        try {
            SharedPreferences.Editor edit = this.sharedPreferences.edit();
            edit.clear();
            edit.commit();
        } catch (Exception e) {
            AppLogger2.logError("BaseSharedPref", "clear error!!: " + e.toString());
        }
    }

    /**
     * Commits an editor that holds no changes; any exception is logged rather than passed on.
     */
    public void commit2() {
        try {
            this.sharedPreferences.edit().commit();
        } catch (Exception e) {
            AppLogger2.logError("BaseSharedPref", "commit error!!: " + e.toString());
        }
    }

    public boolean getBoolean(String key, boolean defValue) {
        boolean value;
        try {
            // A key stored as another type makes this throw ClassCastException; the key is then
            // removed with apply and defValue returned, so later reads no longer hit the bad
            // value. For example, a key holding the string "1" read here yields defValue and is
            // deleted.
            value = this.sharedPreferences.getBoolean(key, defValue);
        } catch (ClassCastException e) {
            this.sharedPreferences.edit().remove(key).apply();
            value = defValue;
        }
        return value;
    }

    public int getInt(String key, int defValue) {
        int value;
        try {
            // Same recovery as getBoolean: a value of another type is deleted and defValue
            // returned.
            value = this.sharedPreferences.getInt(key, defValue);
        } catch (ClassCastException e) {
            this.sharedPreferences.edit().remove(key).apply();
            value = defValue;
        }
        return value;
    }

    public long getLong(String key, long defValue) {
        long value;
        try {
            // Catches any exception, not only ClassCastException, and recovers the same way by
            // deleting the key.
            value = this.sharedPreferences.getLong(key, defValue);
        } catch (Exception e) {
            this.sharedPreferences.edit().remove(key).apply();
            value = defValue;
        }
        return value;
    }

    public String getString(String key, String defValue) {
        String value;
        try {
            value = this.sharedPreferences.getString(key, defValue);
        } catch (Exception e) {
            this.sharedPreferences.edit().remove(key).apply();
            value = defValue;
        }
        return value;
    }

    public Set<String> getStringSet(String key, Set<String> defValue) {
        Set<String> stringSet;
        try {
            // Both a missing set and a failed read end in defValue: the failure path sets null,
            // and the return maps null to defValue.
            stringSet = this.sharedPreferences.getStringSet(key, defValue);
        } catch (Exception e) {
            this.sharedPreferences.edit().remove(key).apply();
            stringSet = null;
        }
        return stringSet != null ? stringSet : defValue;
    }

    /**
     * Writes go through apply, so the value is visible in memory at once and reaches disk later;
     * an exception is logged with the key.
     */
    public void putBoolean(String key, boolean value) {
        try {
            SharedPreferences.Editor edit = this.sharedPreferences.edit();
            edit.putBoolean(key, value);
            edit.apply();
        } catch (Exception e) {
            AppLogger2.logError("BaseSharedPref", "putBoolean error!!key:" + key);
        }
    }

    public void putInt(String key, int value) {
        try {
            SharedPreferences.Editor edit = this.sharedPreferences.edit();
            edit.putInt(key, value);
            edit.apply();
        } catch (Exception e) {
            AppLogger2.logError("BaseSharedPref", "putInt error!!key:" + key);
        }
    }

    public void putLong(String key, long value) {
        try {
            SharedPreferences.Editor edit = this.sharedPreferences.edit();
            edit.putLong(key, value);
            edit.apply();
        } catch (Exception e) {
            AppLogger2.logError("BaseSharedPref", "putLong error!!key:" + key);
        }
    }

    public void putString(String key, String value) {
        try {
            SharedPreferences.Editor edit = this.sharedPreferences.edit();
            edit.putString(key, value);
            edit.apply();
        } catch (Exception e) {
            AppLogger2.logError("BaseSharedPref", "putString error!!key:" + key);
        }
    }

    public void putStringSet(String key, Set<String> value) {
        try {
            SharedPreferences.Editor edit = this.sharedPreferences.edit();
            edit.putStringSet(key, value);
            edit.apply();
        } catch (Exception e) {
            AppLogger2.logError("BaseSharedPref", "putStringSet error!!key:" + key);
        }
    }

    /**
     * Deletes the key asynchronously; an error is logged with a fixed message that omits the key.
     */
    public void remove2(String key) {
        try {
            SharedPreferences.Editor edit = this.sharedPreferences.edit();
            edit.remove(key);
            edit.apply();
        } catch (Exception e) {
            AppLogger2.logError("baseSharedPre", "remove error.");
        }
    }
}
