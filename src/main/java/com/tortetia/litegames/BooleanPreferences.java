/*
 * Wraps a SharedPreferences file, opened in private mode under the given name, for boolean reads
 * and writes. A read that finds a value of another type under the key removes that entry with a
 * synchronous commit and returns the default.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.SharedPreferences;

/**
 * 共享首选项类(boolean)
 */
public class BooleanPreferences {
    private SharedPreferences prefs;

    public BooleanPreferences(Activity activity, String name) {
        prefs = activity.getSharedPreferences(name, Activity.MODE_PRIVATE);
    }

    /**
     * 从共享首选项中查询boolean类型值。<br>
     * 某些情况下，当SharedPreferences文件里面存在了key，但是类型与所需要读取的类型不同时
     * 会发生ClassCastException异常，针对这种情况，删除掉key对应的值，并返回defValue
     *
     * @param key 指定的关键字
     * @param defValue 默认值
     * @return 指定key对应的布尔值
     */
    public boolean getBoolean(final String key, final boolean defValue) {
        try {
            return prefs.getBoolean(key, defValue);
        } catch (ClassCastException e) {
            prefs.edit().remove(key).commit();
            return defValue;
        }
    }

    /**
     * put boolean
     *
     * @param key       key
     * @param defValue  boolean
     */
    public void putBoolean(String key, boolean defValue) {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, defValue);
            editor.commit();
        } catch (Exception e) {
            // Any failure while editing or committing is logged with the key and swallowed, so
            // callers cannot tell that the value was not stored.
            PermissionCategory.INSTANCE.e("BaseSharedPreferences", "putBoolean error!!key:" + key);
        }
    }
}
