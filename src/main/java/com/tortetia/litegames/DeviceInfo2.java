package com.tortetia.litegames;

import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.Build;
import android.view.ContextThemeWrapper;

import com.huawei.appgallery.base.os.HwBuildEx;
import com.huawei.appgallery.base.os.HwSystemProperties;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

/**
 * The system versions of the device: the EMUI and MagicUI API levels and version names, the
 * HarmonyOS version and the Android SDK level. Every value is read once and then kept.
 */
public class DeviceInfo2 {
    private static final DeviceInfo2 INSTANCE = new DeviceInfo2();

    private final int emuiSdkInt = HwBuildEx.VERSION.EMUI_SDK_INT;

    private final int magicSdkInt = com.hihonor.android.os.Build.VERSION.MAGIC_SDK_INT;

    private final String magicUiVersion = com.hihonor.android.os.Build.MAGIC_VERSION;

    private final String emuiVersion = HwSystemProperties.get("ro.build.version.emui", "");

    private final String harmonyOsVersion = HwSystemProperties.get("hw_sc.build.platform.version", "");

    private final int harmonyApiVersion = readHarmonyApiVersion();

    private DeviceInfo2() {
    }

    public static DeviceInfo2 getInstance() {
        return INSTANCE;
    }

    /**
     * The HarmonyOS API version, 0 on other systems.
     */
    private static int readHarmonyApiVersion() {
        int version = HwSystemProperties.getInt("hw_sc.build.os.apiversion", 0);
        if (version <= 0) {
            version = HwSystemProperties.getInt("ro.build.ohos.apiversion", 0);
        }
        return version;
    }

    /**
     * The EMUI API level, 0 on a device without EMUI (17 is EMUI 9.0, 21 is EMUI 10.0).
     */
    public int getEmuiSdkInt() {
        return emuiSdkInt;
    }

    /**
     * The MagicUI API level, 0 on a device without MagicUI (33 is the first MagicOS level).
     */
    public int getMagicSdkInt() {
        return magicSdkInt;
    }

    /**
     * The EMUI version name such as "EmotionUI_12.0.0", "" without EMUI.
     */
    public String getEmuiVersion() {
        return emuiVersion;
    }

    /**
     * The MagicUI version name, "" without MagicUI.
     */
    public String getMagicUiVersion() {
        return magicUiVersion;
    }

    /**
     * The HarmonyOS API version, 0 on other systems.
     */
    public int getHarmonyVersion() {
        return harmonyApiVersion;
    }

    /**
     * The HarmonyOS version name, "" on other systems.
     */
    public String getOsVersion() {
        return harmonyOsVersion;
    }

    /**
     * The Android SDK level.
     */
    public int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public String getHardwareInfo() {
        return Build.HARDWARE;
    }

    public String getSystemInfo() {
        return Build.DISPLAY;
    }

    /**
     * True on devices made for the Chinese market, which call wireless networks "WLAN".
     */
    public boolean isWlanPreferred() {
        return "CN".equalsIgnoreCase(HwSystemProperties.get("ro.product.locale.region", ""));
    }

    /**
     * The context that a wrapper wraps; any other context is returned as it is.
     */
    public static Context getBaseContext(Context context) {
        if (context instanceof ContextWrapper && ((ContextWrapper) context).getBaseContext() != null) {
            return ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    /**
     * The context themed with the system's EMUI theme where the system has one, so that views
     * made from it look like the system's; otherwise the context itself.
     */
    public static Context getCompatContext(Context context) {
        if (context == null) {
            return null;
        }
        int themeId = Resources.getSystem().getIdentifier("androidhwext:style/Theme.Emui", null, null);
        if (themeId == 0) {
            return context;
        }
        return new ContextThemeWrapper(context, themeId);
    }

    /**
     * True on a device that the system marks as low on memory, where heavy effects such as
     * shared-element transitions are left out.
     */
    public boolean isLimitedDevice() {
        Context context = ApplicationWrapper.getInstance().getContext();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager != null && activityManager.isLowRamDevice();
    }
}
