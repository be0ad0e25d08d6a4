package com.huawei.quickgame.quickmodule.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The quick game's shared preferences store, one per process, opened on the application context.
 */
public final class BaseQuickGameSp {
    private static final String SP_NAME = "base_quick_game_sp";

    private static volatile BaseQuickGameSp instance;

    private final SharedPreferences sp;

    private BaseQuickGameSp(Context context) {
        this.sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static BaseQuickGameSp getInstance(Context context) {
        if (instance == null) {
            synchronized (BaseQuickGameSp.class) {
                if (instance == null) {
                    instance = new BaseQuickGameSp(context);
                }
            }
        }
        return instance;
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    /**
     * Writes synchronously and returns whether the value reached storage.
     */
    public boolean putString(String key, String value) {
        return sp.edit().putString(key, value).commit();
    }
}
