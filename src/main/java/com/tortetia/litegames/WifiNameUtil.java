/*
 * Chooses and rewrites the wording for the wireless network name. init reads a system property
 * into a static flag and, given a context, loads the three labels from resources, which replace
 * the built-in defaults. normalizeWifiName then replaces the first Wi-Fi spelling it finds with
 * the WLAN label, but only while that flag is set. The class also checks for a Chinese locale and
 * opens the system settings screen for an installed app. All state is static, so init affects
 * every later call.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.huawei.appmarket.hiappbase.R;

import java.util.Locale;
import com.huawei.appgallery.base.os.HwSystemProperties;

/**
 * WLAN/Wi-Fi 名称显示工具类
 *
 */
public abstract class WifiNameUtil {
    private static boolean optbFlag = false;
    private static String wlanLabel = "WLAN";
    private static String wifiLabel = "WiFi";
    private static String wifiDashLabel = "Wi-Fi";

    public static void init(Context context) {
        // The property is read before the null-context check, so init(null) still updates the flag
        // while the labels keep their defaults.
        optbFlag = "156".equals(HwSystemProperties.get("ro.config.hw_optb", ""));
        if (context == null) {
            return;
        }
        Resources res = context.getResources();
        if (res == null) {
            return;
        }

        wlanLabel = context.getString(R.string.hiapp_wlan_name);
        wifiLabel = context.getString(R.string.hiapp_wifi_name);
        wifiDashLabel = context.getString(R.string.hiapp_wifi_dash_name);
    }

    private static boolean isChinaOverride() {
        return false;
    }

    /**
     * isChinaOverride always returns false, so this is true unless the language is "zh" and the
     * country code matches Locale.CHINA's.
     */
    public static boolean isNotChineseLocale() {
        return isChinaOverride()
                || !(DeviceUtil.getLanguage().equals("zh")
                && DeviceUtil.getCountry().equals(Locale.CHINA.getCountry()));
    }

    public static boolean isOptbFlagSet() {
        return optbFlag;
    }

    public static void showInstalledAppDetails(Context context,
                                               String packageName) {
        try {
            Intent intent = new Intent();
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            final int apiLevel =Build.VERSION.SDK_INT;
            // On API 9 and later, the standard details action with a "package:" URI opens the
            // app's settings page.
            if (apiLevel >= Build.VERSION_CODES.GINGERBREAD) {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", packageName, null);
                intent.setData(uri);
            } else {
                // Older builds open the settings component directly, and the extra's key depends
                // on the API level: "pkg" on API 8, the longer name below it.
                final String appPackageName =
                        (apiLevel == Build.VERSION_CODES.FROYO ?
                                "pkg" : "com.android.settings.ApplicationPkgName");
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName("com.android.settings",
                        "com.android.settings.InstalledAppDetails");
                intent.putExtra(appPackageName, packageName);
            }
            context.startActivity(intent);
        }catch (Exception e){
            AppLogger2.logWarning("AppSettingUtil","showInstalledAppDetails error");
        }
    }

    public static String getLocalizedWifiName(Context context,
                                              int resIdWifi) {
        return normalizeWifiName(context.getString(resIdWifi));
    }

    public static String normalizeWifiName(String ssid){
        if (ssid == null) {
            return "";
        }
        // With the flag off, the input comes back unchanged; null always becomes an empty string.
        if (isOptbFlagSet() || isChinaOverride()) {
            // Replace the Wi-Fi wording with the WLAN label
            String prefixSsid;
            // Only the first spelling found is replaced, and the checks are case-sensitive. With
            // the default labels, "My WiFi and Wi-Fi" becomes "My WLAN and Wi-Fi".
            if (ssid.contains(wifiLabel)) {
                prefixSsid = wifiLabel;
            } else if (ssid.contains(wifiDashLabel)) {
                prefixSsid = wifiDashLabel;
            } else {
                if (ssid.contains("WI-FI")) {
                    prefixSsid = "WI-FI";
                } else {
                    return ssid;
                }
            }
            // String.replace changes every occurrence of the chosen spelling, not just the first.
            ssid = ssid.replace(prefixSsid, wlanLabel);
        }
        return ssid;
    }
}
