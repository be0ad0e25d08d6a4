/*
 * Holds device-dependent wording and a settings helper. init decides once, from a system property,
 * whether Wi-Fi wording must be shown as WLAN, and it loads localized terms; the wlanWifiChoose
 * overloads then pick resource ids or rewrite strings to match. showInstalledAppDetails opens the
 * system app-details screen for a package and picks the intent form by API level. Run init before
 * the other methods, because IS_WLAN stays false and the terms keep their built-in defaults until
 * it runs.
 */
package com.huawei.appmarket.support.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.huawei.appgallery.base.os.HwSystemProperties;
import com.huawei.appmarket.hiappbase.R;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.foundation.utils.device.DeviceUtil;

public abstract class AppSettingUtil {
    private static final String TAG = "AppSettingUtil";

    private static final String APP_PKG_NAME_22 = "pkg";

    private static final String APP_PKG_NAME_21 = "com.android.settings.ApplicationPkgName";

    private static final String APP_DETAILS_CLASS_NAME = "com.android.settings.InstalledAppDetails";

    private static final String APP_DETAILS_PACKAGE_NAME = "com.android.settings";

    /**
     * Default terms, which init replaces with localized strings; init does not reload
     * wi_fi_uppercase_str.
     */
    private static String wlan_str = "WLAN";

    private static String wifi_str = "WiFi";

    private static String wi_fi_str = "Wi-Fi";

    private static String wi_fi_uppercase_str = "WI-FI";

    private static final String CHINA_VERSION = "156";

    /**
     * Set only by init and false until then.
     */
    private static boolean IS_WLAN;

    public static void init(Context ctx) {
        // Read before the null checks, so IS_WLAN is set even when ctx is null and only the
        // localized terms are skipped.
        IS_WLAN = CHINA_VERSION.equals(HwSystemProperties.get("ro.config.hw_optb", ""));

        if (ctx == null) {
            return;
        }

        Resources res = ctx.getResources();
        if (res == null) {
            return;
        }
        wlan_str = ctx.getString(R.string.wlan_str);
        wifi_str = ctx.getString(R.string.wifi_str);
        wi_fi_str = ctx.getString(R.string.wi_fi_str);
    }

    public static boolean isNeedAllCaps() {
        // isInlandService returns false, so this is true for every locale except language zh with
        // country CN.
        return isInlandService() || !(DeviceUtil.getLang().equals("zh") && DeviceUtil.getCountry().equals("CN"));
    }

    public static boolean isWlan() {
        return IS_WLAN;
    }

    public static void showInstalledAppDetails(Context context, String packageName) {
        try {
            Intent intent = new Intent();
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            final int apiVersion = Build.VERSION.SDK_INT;
            if (apiVersion >= 9) {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", packageName, null);
                intent.setData(uri);
            } else {
                // On API 8 the package goes under the "pkg" extra; on older levels it goes under
                // the longer settings key.
                final String appPkgName = (8 == apiVersion ? APP_PKG_NAME_22 : APP_PKG_NAME_21);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName(APP_DETAILS_PACKAGE_NAME, APP_DETAILS_CLASS_NAME);
                intent.putExtra(appPkgName, packageName);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            HiAppLog.w(TAG, "showInstalledAppDetails error");
        }
    }

    public static int wlanWifiChoose(int wlan, int wifi) {
        if (isWlan()) {
            return wlan;
        } else {
            return wifi;
        }
    }

    public static String wlanWifiChoose(Context ctx, int zhResId) {
        return wlanWifiChoose(ctx.getString(zhResId));
    }

    /**
     * Returns "" for null input, and returns the input unchanged when neither isWlan nor
     * isInlandService holds.
     */
    public static String wlanWifiChoose(String source) {
        String target = "";
        if (source == null) {
            return target;
        }

        target = source;
        if (isWlan() || isInlandService()) {
            // Only the first variant found is replaced, checked in the order WiFi, Wi-Fi, WI-FI.
            // For example, with IS_WLAN true and the default terms, "Open WiFi" becomes "Open
            // WLAN", while a string holding both "WiFi" and "Wi-Fi" keeps its "Wi-Fi".
            if (target.contains(wifi_str)) {
                target = target.replace(wifi_str, wlan_str);
            } else if (target.contains(wi_fi_str)) {
                target = target.replace(wi_fi_str, wlan_str);
            } else if (target.contains(wi_fi_uppercase_str)) {
                target = target.replace(wi_fi_uppercase_str, wlan_str);
            }
        }
        return target;
    }

    /**
     * Formats the resource with lan as its argument; no WLAN substitution is applied here.
     */
    public static String wlanWifiChoose(Context ctx, int Resid, int lan) {
        return ctx.getString(Resid, lan);
    }

    private static boolean isInlandService(){
        return false;
    }
}
