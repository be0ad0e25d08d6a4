package com.tortetia.litegames;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.BidiFormatter;
import android.text.TextUtils;

import com.huawei.appgallery.shortcutmanager.impl.ShortcutManagerLogger;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.Locale;

/**
 * Helpers of the shortcut manager: intent extras, dialog texts and the device state stored with
 * a shortcut's preferences.
 */
public final class ShortcutUtils {
    private ShortcutUtils() {
    }

    /**
     * A string extra of the intent, or null when it is missing or the intent can't be read.
     */
    public static String getExtra(Intent intent, String key) {
        return new SafeIntent(intent).getStringExtra(key);
    }

    /**
     * Wraps the shortcut title so that it keeps its own direction inside the dialog message.
     */
    public static String formatTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            return "";
        }
        return BidiFormatter.getInstance().unicodeWrap(title);
    }

    public static String toAllCaps(String text) {
        return text == null ? null : text.toUpperCase(Locale.getDefault());
    }

    /**
     * The version code of this app, 0 when it can't be read.
     */
    public static int getAppVersion(Context context) {
        return PackageUtils2.getVersionCode(context, context.getPackageName());
    }

    /**
     * The simple UI mode of the launcher, from the system settings; 0 when it is not set.
     */
    public static int getSimpleUiMode(Context context) {
        try {
            return Settings.System.getInt(context.getContentResolver(), "simpleui_mode", 0);
        } catch (SecurityException e) {
            ShortcutManagerLogger.INSTANCE.w("ShortcutUtils", "getSimpleUiMode failed: " + e.getMessage());
            return 0;
        }
    }

    public static String getLauncherPackageName(Context context) {
        return LauncherUtils.getLauncherPackage(context);
    }
}
