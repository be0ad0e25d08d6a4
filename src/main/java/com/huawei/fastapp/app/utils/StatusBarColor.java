package com.huawei.fastapp.app.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;

import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Both static flags below are computed once, when the class initialises, from system properties
 * and Build fields; later property changes are not seen.
 */
public class StatusBarColor {
    /**
     * Text colour mode that sets the light system bar flags
     */
    public static final int TEXT_COLOR_LIGHT = 0;
    /**
     * Text colour mode that clears the light system bar flags
     */
    public static final int TEXT_COLOR_DARK = 1;
    private static final String MIUI_VERSION_CODE_PROP = "ro.miui.ui.version.code";
    private static final String MIUI_VERSION_NAME_PROP = "ro.miui.ui.version.name";
    private static final String TAG = "StatusBarColor";
    private static final String MIUI_INTERNAL_STORAGE_PROP = "ro.miui.internal.storage";
    private static final String HUAWEI = "huawei";
    private static final int DARK_TEXT_FLAG = 0x00000010;

    /**
     * Initialised before isHuaweiDevice. The second property is read only when the first is false
     * or missing.
     */
    private static boolean newHint = hasNewTintConfig();

    private static boolean isHuaweiDevice = isHuaweiDevice();

    /**
     * Set the status bar and navigation bar to a specified colour.
     *
     * @param activity Activity object
     * @param statusColor Status bar colour
     * @param naviColor Navigation bar colour
     */
    public static void setStatusBarAndNaviColor(Activity activity, @ColorRes int statusColor,
            @ColorRes int naviColor) {
        // On VIVO devices this returns without touching the window.
        if (Build.MANUFACTURER.equalsIgnoreCase("VIVO")) {
            return;
        }
        setStatusAndNaviColor(activity.getWindow(), statusColor, naviColor);
    }

    private static void setNaviBarTextColor(Window window) {
        if (!canSetTextColor()) {
            return;
        }
        // Reads back the colour already set on the window, so the navigation bar colour must be
        // set before this call. A dark bar maps to TEXT_COLOR_DARK, which clears DARK_TEXT_FLAG.
        if (FastAppColorUtils.isDarkColor(window.getNavigationBarColor())) {
            setStatusBarTextColor(window, TEXT_COLOR_DARK);
        } else {
            setStatusBarTextColor(window, TEXT_COLOR_LIGHT);
        }
    }

    @SuppressLint("ResourceType")
    private static void setStatusAndNaviColor(@NonNull Window window, @ColorRes int statusColorId,
            @ColorRes int naviColorId) {
        // A resource id of 0 or below leaves that bar untouched, so either bar can be skipped on
        // its own.
        if (statusColorId > 0) {
            // The status bar colour only takes effect once FLAG_TRANSLUCENT_STATUS is cleared and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so both flag changes precede
            // setStatusBarColor.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(window.getContext().getResources().getColor(statusColorId));
            applyLightStatusBarFlags(window);
        }

        if (naviColorId > 0) {
            window.setNavigationBarColor(window.getContext().getResources().getColor(naviColorId));
            // Must follow setNavigationBarColor because it reads that colour back.
            setNaviBarTextColor(window);
        }
    }

    /**
     * Set the status bar and navigation bar to a specified colour.
     *
     * @param activity Activity object
     * @param statusColor Status bar colour
     * @param naviColor Navigation bar colour
     */
    public static void setStatusAndNaviColorDirect(@NonNull Activity activity, int statusColor,
                                             int naviColor) {
        if (Build.MANUFACTURER.equalsIgnoreCase("VIVO")) {
            return;
        }
        // Takes colour values, not resource ids. Both bars are always set, including a value of 0,
        // which is fully transparent.
        Window windowTag = activity.getWindow();
        windowTag.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        windowTag.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        windowTag.setStatusBarColor(statusColor);
        applyLightStatusBarFlags(windowTag);
        windowTag.setNavigationBarColor(naviColor);
        setNaviBarTextColor(windowTag);
    }

    private static void applyLightStatusBarFlags(@NonNull Window window) {
        // Read-modify-write keeps every other visibility bit. DARK_TEXT_FLAG is added only on
        // OPPO; elsewhere the same value is written back.
        int flag = window.getDecorView().getSystemUiVisibility();

        if (Build.MANUFACTURER.equalsIgnoreCase("OPPO")) {
            flag |= DARK_TEXT_FLAG;
        }
        window.getDecorView().setSystemUiVisibility(flag);

        // The MIUI path runs in addition to the flag above, not instead of it.
        if (isMiuiDevice()) {
            setMiuiDarkModeFlag(window);
        }
    }

    /**
     * Set the status bar and navigation bar to a same colour.
     *
     * @param activity Activity object
     * @param color Status bar and navigation bar colour
     */
    public static void setStatusAndNaviColorSame(Activity activity, @ColorRes int color) {
        setStatusBarAndNaviColor(activity, color, color);
    }

    private static boolean hasNewTintConfig() {
        boolean isNewHint = CommonUtils.getSystemBooleanProperty("ro.config.hw_tint", false);
        if (!isNewHint) {
            isNewHint = CommonUtils.getSystemBooleanProperty("msc.config.tint", false);
        }
        FastLogUtils.i(TAG, "isNewHint: " + isNewHint);
        return isNewHint;
    }

    private static boolean hasSystemProperty(String key) {
        return !TextUtils.isEmpty(CommonUtils.getSystemProperty(key));
    }

    /**
     * The brand is checked first; the manufacturer is read and logged only when the brand does not
     * match.
     */
    private static boolean isHuaweiDevice() {
        boolean result = false;
        String brand = Build.BRAND;
        if (brand.equalsIgnoreCase(HUAWEI)) {
            result = true;
        }
        String brandLog = "Brand: " + brand;
        FastLogUtils.i(TAG, brandLog);
        if (result) {
            return true;
        }
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer.equalsIgnoreCase(HUAWEI)) {
            result = true;
        }
        String manufacturerLog = "Manufacturer: " + manufacturer;
        FastLogUtils.i(TAG, manufacturerLog);
        if (result) {
            return true;
        }
        return false;
    }

    /**
     * True when any one of the three properties is non-empty.
     */
    private static boolean isMiuiDevice() {
        return hasSystemProperty(MIUI_VERSION_CODE_PROP)
                || hasSystemProperty(MIUI_VERSION_NAME_PROP)
                || hasSystemProperty(MIUI_INTERNAL_STORAGE_PROP);
    }

    /**
     * Determine whether the colour of status bar text can be adjusted.
     *
     * @return The value {@code true}, If it can be adjust colour of status bar text.
     * The value{@code false}, else
     */
    public static boolean canSetTextColor() {
        // False only on a Huawei device without the tint property. Every setter that calls this
        // then does nothing.
        if (newHint || !isHuaweiDevice) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The field is static, so the object passed to getInt is ignored. The same value is given as
     * both setExtraFlags arguments. Only the listed reflective exceptions are caught and logged;
     * runtime exceptions propagate.
     */
    private static void setMiuiDarkModeFlag(@NonNull Window window) {
        Class windowClass = window.getClass();
        try {
            Class lpClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = lpClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(lpClass);
            Method extraFlagField = windowClass.getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
        } catch (ClassNotFoundException e) {
            FastLogUtils.i(TAG, "ClassNotFoundException");
        } catch (NoSuchFieldException e) {
            FastLogUtils.i(TAG, "NoSuchFieldException");
        } catch (IllegalAccessException e) {
            FastLogUtils.i(TAG, "IllegalAccessException");
        } catch (NoSuchMethodException e) {
            FastLogUtils.i(TAG, "NoSuchMethodException");
        } catch (InvocationTargetException e) {
            FastLogUtils.i(TAG, "InvocationTargetException");
        }
    }

    /**
     * Set or clear the light navigation bar flag according to the text colour.
     *
     * @param window Window object
     * @param textColor Text colour mode. The value can be {@code TEXT_COLOR_DARK} or
     *                 {@code TEXT_COLOR_LIGHT}
     */
    public static void setStatusBarTextColor(Window window, int textColor) {
        if (!(canSetTextColor())) {
            return;
        }

        // DARK clears DARK_TEXT_FLAG and LIGHT sets it. Any other value is only logged and leaves
        // the visibility unchanged.
        if (textColor == TEXT_COLOR_DARK) {
            int dark = window.getDecorView().getSystemUiVisibility() & ~DARK_TEXT_FLAG;
            window.getDecorView().setSystemUiVisibility(dark);

        } else if (textColor == TEXT_COLOR_LIGHT) {
            int light = window.getDecorView().getSystemUiVisibility() | DARK_TEXT_FLAG;
            window.getDecorView().setSystemUiVisibility(light);
        } else {
            FastLogUtils.d(TAG, "Other cases.");
        }
    }

    /**
     * Set the status bar text style flag
     *
     * @param window Window object
     * @param textColor Status bar text colour. The value can be {@code TEXT_COLOR_DARK} or
     *                 {@code TEXT_COLOR_LIGHT}
     */
    public static void setLightStatusBarFlag(Window window, int textColor) {
        if (!(canSetTextColor())) {
            return;
        }
        // Same mapping as setStatusBarTextColor, but on SYSTEM_UI_FLAG_LIGHT_STATUS_BAR instead of
        // DARK_TEXT_FLAG.
        if (textColor == TEXT_COLOR_DARK) {
            int dark = window.getDecorView().getSystemUiVisibility()
                    & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            window.getDecorView().setSystemUiVisibility(dark);

        } else if (textColor == TEXT_COLOR_LIGHT) {
            int dark = window.getDecorView().getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            window.getDecorView().setSystemUiVisibility(dark);

        } else {
            FastLogUtils.d(TAG, "Other cases.");
        }
    }

    /**
     * Set the text colour of status bar and navigation bar.
     *
     * @param window Window object
     * @param textColor Status bar and navigation bar text colour. The value can be
     *                  {@code TEXT_COLOR_DARK} or {@code TEXT_COLOR_LIGHT}
     */
    public static void setStatusAndNaviTextColor(Window window, int textColor) {
        if (!(canSetTextColor())) {
            return;
        } else {
            // Changes both bits together in a single write.
            if (textColor == TEXT_COLOR_DARK) {
                int dark = window.getDecorView().getSystemUiVisibility()
                        & ~DARK_TEXT_FLAG
                        & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                window.getDecorView().setSystemUiVisibility(dark);
            } else if (textColor == TEXT_COLOR_LIGHT) {
                int dark = window.getDecorView().getSystemUiVisibility()
                        | DARK_TEXT_FLAG
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                window.getDecorView().setSystemUiVisibility(dark);
            } else {
                FastLogUtils.d(TAG, "textColor is " + textColor);
            }
        }
    }

    /**
     * Set the status bar to be transparent.
     *
     * @param window window Window object.
     */
    public static void setTransparentStatusBar(Window window) {
        // A null window is a no-op.
        if (window == null) {
            return;
        }
        // Without the tint property, the translucent-status flag is used. With it, content is laid
        // out under the status bar and the bar colour is made transparent.
        if (!newHint) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }
}
