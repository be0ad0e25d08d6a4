/*
 * Saves per-shortcut records in a private SharedPreferences file. Each entry is keyed by shortcut
 * id and holds a JSON string: the not-remind flag plus the app version, simple UI mode and
 * launcher package, all read once when the instance is created.
 */
package com.huawei.appgallery.shortcutmanager.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tortetia.litegames.ShortcutUtils;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class ShortcutPreferences {
    private final int appVersion;
    private final String launcherPackageName;
    private final SharedPreferences prefs;
    private final int simpleUiMode;

    private ShortcutPreferences(Context context) {
        this.prefs = context.getSharedPreferences("com.huawei.appgallery.shortcutmanager.data", Context.MODE_PRIVATE);
        this.appVersion = ShortcutUtils.getAppVersion(context);
        this.simpleUiMode = ShortcutUtils.getSimpleUiMode(context);
        this.launcherPackageName = ShortcutUtils.getLauncherPackageName(context);
    }

    public static ShortcutPreferences create(Context context) {
        Objects.requireNonNull(context, "context must not be null.");
        // A null context throws NullPointerException with the given message. The application
        // context is kept, so the instance does not hold on to an activity.
        return new ShortcutPreferences(context.getApplicationContext());
    }

    public void saveNotRemind(String shortcutId) {
        save(shortcutId, true);
    }

    /**
     * If building the JSON fails, data stays empty and nothing is written. Saving a duplicate id
     * overwrites the earlier record. commit writes synchronously on the calling thread before
     * returning.
     */
    public void save(String shortcutId, boolean notRemind) {
        String data = "";
        try {
            JSONObject json = new JSONObject();
            json.put("not_remind", notRemind);
            json.put("app_version", this.appVersion);
            json.put("simpleui_mode", this.simpleUiMode);
            json.put("launcher_package_name", this.launcherPackageName);
            data = json.toString();
        } catch (JSONException e) {
        }
        if (!TextUtils.isEmpty(data)) {
            this.prefs.edit().putString(shortcutId, data).commit();
        }
    }
}
