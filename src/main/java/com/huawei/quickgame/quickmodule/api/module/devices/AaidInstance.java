/*
 * Hands out one random UUID per package name, creating and saving it on its first request, and
 * removes it in deleteAAID so the next getAAId makes a fresh one. Both public methods lock the
 * single instance, so two threads cannot create different ids for the same package.
 */
package com.huawei.quickgame.quickmodule.api.module.devices;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.util.UUID;

/**
 * Anonymous application ids: one random id per quick app package, kept in private preferences
 * until the app's data is cleared (deleteAAID), after which the app gets a new one.
 */
public final class AaidInstance {
    private static final String SP_NAME = "quick_app_aaid";

    private static final AaidInstance INSTANCE = new AaidInstance();

    /**
     * Cached from the first non-null context; later calls reuse it whatever context they pass.
     */
    private SharedPreferences sp;

    private AaidInstance() {
    }

    public static AaidInstance getInstance() {
        return INSTANCE;
    }

    public synchronized String getAAId(Context context, String packageName) {
        SharedPreferences preferences = getPreferences(context);
        // Returns "" and stores nothing when no context was ever given or the package is empty.
        if (preferences == null || TextUtils.isEmpty(packageName)) {
            return "";
        }
        String aaid = preferences.getString(packageName, "");
        if (TextUtils.isEmpty(aaid)) {
            aaid = UUID.randomUUID().toString();
            preferences.edit().putString(packageName, aaid).apply();
        }
        return aaid;
    }

    public synchronized void deleteAAID(String packageName) {
        ApplicationWrapper wrapper = ApplicationWrapper.getInstance();
        // Uses the application wrapper's context, so a delete works even before getAAId has cached
        // the preferences.
        SharedPreferences preferences = getPreferences(wrapper == null ? null : wrapper.getContext());
        if (preferences != null && !TextUtils.isEmpty(packageName)) {
            preferences.edit().remove(packageName).apply();
        }
    }

    private SharedPreferences getPreferences(Context context) {
        if (sp == null && context != null) {
            sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        return sp;
    }
}
