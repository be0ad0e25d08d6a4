package com.tortetia.litegames;

import android.content.Context;

/**
 * Lookups about an installed rpk by package name: its page url, icon url and resource path, and
 * whether it is installed. Each call takes the Context it reads from.
 */
public interface SettingsProvider {
    String getPageUrl(Context context, String name);

    boolean hasSetting(Context context, String name);

    String getIconUrl(Context context, String name);

    String getResourcePath(Context context, String name);
}
