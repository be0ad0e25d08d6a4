/*
 * Chooses a light or dark theme resource for a Context and keeps the requested night mode in
 * static state shared by every caller. setThemeMode stores a mode of -1, 0 or 1 and recomputes
 * darkThemeEnabled through updateNightMode. setThemeForContext runs the same update before
 * applying the theme, so the dark flag and AppCompat's default night mode are refreshed on each
 * call. Theme ids are looked up by name in the system resources, with an app style as the dark
 * fallback.
 */
package com.huawei.fastapp.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.appcompat.app.AppCompatDelegate;

import com.tortetia.litegames.R;

public class ThemeUtils {
    private static final String TAG = "ThemeUtils";
    /**
     * -99 lies outside the accepted range -1..1 and is handled like 0, which gives the light
     * theme.
     */
    static int themeMode = -99;
    static boolean darkThemeEnabled = false;

    private static int getDarkThemeRes() {
        int res = Resources.getSystem().getIdentifier("androidhwext:style/Theme.Emui.Dark.NoActionBar",
                null, null);
        if (res == 0) {
            // The app's own style is used when the system lookup returns 0, so the dark id is
            // never 0.
            res = R.style.FallbackDarkTheme;
        }
        return res;
    }

    public static void applyTheme(Context context, String from, int sdkVersion) {
        setThemeForContext(context);
    }

    public static void setThemeForContext(Context context) {
        updateNightMode(context);
        int themeRes = isDarkTheme() ? getDarkThemeRes() : getLightThemeRes();
        // 0 means neither light lookup found a theme, and the context's theme is then left as it
        // is.
        if (themeRes != 0) {
            context.setTheme(themeRes);
        }
    }

    private static int getLightThemeRes() {
        int res = Resources.getSystem()
                .getIdentifier("androidhwext:style/Theme.Emui.NoTitleBar", null, null);
        if (res == 0) {
            // Tried only when the first name is not found; the result may still be 0.
            res = Resources.getSystem().getIdentifier("@android:style/Theme.DeviceDefault.Light.NoActionBar", null, null);
        }
        return res;
    }

    public static boolean isDarkTheme() {
        return darkThemeEnabled;
    }

    private static void updateNightMode(Context context) {
        // isDarkModeSupported returns false, so this returns at once and darkThemeEnabled keeps
        // its current value.
        if (!isDarkModeSupported()) {
            return;
        }
        int nightMode = AppCompatDelegate.MODE_NIGHT_NO;
        boolean isDarkTheme = false;
        // 1 forces dark, -1 follows the system, and 0 or the initial -99 forces light.
        if (themeMode == 1) {
            nightMode = AppCompatDelegate.MODE_NIGHT_YES;
            isDarkTheme = true;
        } else if (themeMode == -1) {
            nightMode = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
            Resources resources = context.getResources();
            Configuration configuration = (resources != null ? resources.getConfiguration() : null);
            // Follow-system mode reads the night bits of the context's current uiMode; missing
            // resources or a missing configuration count as light.
            isDarkTheme = (configuration != null && (configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES);
        }
        // The AppCompat default is set only when it differs from the requested mode.
        if (AppCompatDelegate.getDefaultNightMode() != nightMode) {
            AppCompatDelegate.setDefaultNightMode(nightMode);
        }
        darkThemeEnabled = isDarkTheme;
    }

    private static boolean isDarkModeSupported() {
        return false;
    }

    public static boolean setThemeMode(Context context, int themeMode) {
        // Out-of-range values are rejected before themeMode changes. The return value is the dark
        // flag after the update, not whether the call succeeded.
        if (themeMode > 1 || themeMode < -1) {
            FastLogUtils.eF(TAG, "themeMode value is not valid. The value should be [-1, 0, 1] ");
            return false;
        }
        ThemeUtils.themeMode = themeMode;
        updateNightMode(context);
        return darkThemeEnabled;
    }
}
