package com.huawei.appgallery.aguikit.emui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

import com.huawei.appgallery.base.os.HwBuildEx;
import com.tortetia.litegames.DeviceInfo2;

/**
 * The EMUI system the app runs on: its API level (0 without EMUI, 7 and 8 EMUI 3.x, 9 EMUI 4.0,
 * 11 EMUI 5.0, 21 EMUI 10.0), its version names, and the themed context and colors that views
 * take from it.
 */
public class EMUISupportUtil {
    private static final EMUISupportUtil INSTANCE = new EMUISupportUtil();

    public static EMUISupportUtil getInstance() {
        return INSTANCE;
    }

    /**
     * The context themed with the system's EMUI theme where the system has one.
     */
    public static Context getEMUIAppContext(Context context) {
        return DeviceInfo2.getCompatContext(context);
    }

    /**
     * The foreground color of the context's theme, 0 when the theme defines none.
     */
    public static int getSuggestionForgroundColor(Context context) {
        TypedValue value = new TypedValue();
        if (context != null && context.getTheme().resolveAttribute(android.R.attr.colorForeground, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return 0;
    }

    /**
     * The EMUI API level, 0 without EMUI.
     */
    public int getEmuiVersion() {
        return HwBuildEx.VERSION.EMUI_SDK_INT;
    }

    /**
     * The EMUI version name such as "EmotionUI_10.0.0", "" without EMUI.
     */
    public String getEmuiVersionName() {
        return HwBuildEx.EMUI_VERSION;
    }

    public String getMagicUIVersionName() {
        return DeviceInfo2.getInstance().getMagicUiVersion();
    }

    public boolean isEMUI3() {
        int level = getEmuiVersion();
        return level >= HwBuildEx.VERSION_CODES.EMUI_3_0 && level < HwBuildEx.VERSION_CODES.EMUI_4_0;
    }

    public boolean isEMUI4Style() {
        return getEmuiVersion() >= HwBuildEx.VERSION_CODES.EMUI_4_0;
    }

    public boolean isEMUI5() {
        return getEmuiVersion() >= HwBuildEx.VERSION_CODES.EMUI_5_0;
    }

    /**
     * The text color on light backgrounds.
     */
    public int getDarkColor() {
        return Color.BLACK;
    }

    /**
     * The text color on dark backgrounds.
     */
    public int getLightColor() {
        return Color.WHITE;
    }
}
