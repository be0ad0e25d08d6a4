package com.tortetia.litegames;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

/**
 * Install-failure prompt settings, kept in the "install_fail_config" preferences file. Whether the
 * failure dialog shows the simplified single message instead of the numbered steps is stored here
 * and read by InstallFailManager; until it is set the numbered steps are shown.
 */
public final class InstallFailConfig {
    private static final String PREFS_NAME = "install_fail_config";

    private static final String KEY_SIMPLIFIED_PROMPT = "simplified_prompt";

    private static InstallFailConfig instance;

    private final SharedPreferences preferences;

    private InstallFailConfig(Context context) {
        this.preferences = context.getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized, so concurrent first calls create only one instance over the application context.
     */
    public static synchronized InstallFailConfig getInstance() {
        if (instance == null) {
            instance = new InstallFailConfig(ApplicationWrapper.getInstance().getContext());
        }
        return instance;
    }

    public boolean isSimplifiedPrompt() {
        return preferences.getBoolean(KEY_SIMPLIFIED_PROMPT, false);
    }

    public void setSimplifiedPrompt(boolean simplified) {
        preferences.edit().putBoolean(KEY_SIMPLIFIED_PROMPT, simplified).apply();
    }
}
