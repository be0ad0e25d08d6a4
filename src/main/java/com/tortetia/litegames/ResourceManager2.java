package com.tortetia.litegames;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;

import com.huawei.appgallery.aguikit.device.DisplaySafeInsets;

/**
 * Screen values behind the flexible layout's env() CSS function: the status and navigation bar
 * heights in dp and the display's safe insets in px.
 */
public class ResourceManager2 {
    /**
     * DisplaySafeInsets reads the safe insets only from this EMUI version code on.
     */
    private static final int MIN_EMUI_SDK_INT_FOR_INSETS = 21;

    private static final ResourceManager2 INSTANCE = new ResourceManager2();

    private ResourceManager2() {
    }

    public static ResourceManager2 getInstance() {
        return INSTANCE;
    }

    /**
     * Whether the navigation bar height can be read: the system defines its dimen. Otherwise
     * ScreenUtils would only give the app's own 72dp guess, so no height is reported.
     */
    public boolean isEnabled() {
        return Resources.getSystem().getIdentifier("navigation_bar_height", "dimen", "android") > 0;
    }

    /**
     * Whether the device reports display safe insets.
     */
    public boolean isInsetsSupported() {
        return DeviceInfo2.getInstance().getEmuiSdkInt() >= MIN_EMUI_SDK_INT_FOR_INSETS;
    }

    /**
     * The display's safe insets in px, read now.
     */
    public Rect getScreenRect() {
        DisplaySafeInsets safeInsets = DisplaySafeInsets.getInstance();
        safeInsets.refreshSafeInsets();
        return safeInsets.getSafeInsets();
    }

    /**
     * The status bar height in dp.
     */
    public Integer getStatusBarHeight(Context context) {
        return UiHelper.pxToDp(context, ScreenUtils.getStatusBarHeight(context));
    }

    /**
     * The navigation bar height in dp.
     */
    public Integer getNavigationBarHeight(Context context) {
        return UiHelper.pxToDp(context, ScreenUtils.getNavigationBarHeight(context));
    }
}
