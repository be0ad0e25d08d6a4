package com.tortetia.litegames;

import android.content.Context;

/**
 * Setting lookups by name. Each call takes the Context it reads from.
 */
public interface SettingsProvider {
    String getSetting(Context context, String name);

    boolean hasSetting(Context context, String name);

    String getDefaultSetting(Context context, String name);

    String getSettingName(Context context, String name);
}
