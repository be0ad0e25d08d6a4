/*
 * Gathers device, locale, host package, screen density and module details into one object that the
 * update check sends as JSON. collect runs the fill steps in order and then applies the host
 * settings from the shared config holder. Those settings can overwrite the package name and
 * version read from the Context. The module fields are not set by collect; callers set them
 * afterwards through setModuleId and setModuleInfo.
 */
package com.huawei.hmf.dynamicmodule.manager.impl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.huawei.hmf.dynamicmodule.manager.DynamicModuleLog;

import java.util.Locale;

/***
 * Client, device and module information sent with the update check request.
 */
public class ClientInfo2 {
    /**
     * A single config holder, read once when the class loads and used by every collect call.
     */
    private static final DynamicConfigHolder hostInfo = DynamicConfigHolder.getInstance();

    /**
     * Stays 0 unless collect finds the host config marked as an SDK, in which case it becomes 1.
     */
    @JsonField("appType")
    int appType = 0;

    @JsonField("system")
    String system = "Android";

    @JsonField("modulePkg")
    String modulePkg;

    @JsonField("moduleId")
    String moduleId;

    @JsonField("installedModuleId")
    String installedModuleId;

    @JsonField("moduleVersion")
    String moduleVersion;

    @JsonField("moduleVersionCode")
    int moduleVersionCode;

    @JsonField("appPkg")
    String appPkg;

    @JsonField("appVersionName")
    String appVersionName;

    @JsonField("appVersionCode")
    int appVersionCode;

    @JsonField("deviceType")
    String deviceType;

    @JsonField("deviceModel")
    String deviceModel;

    @JsonField("romVersion")
    String romVersion;

    @JsonField("androidVersion")
    String androidVersion;

    @JsonField("locale")
    String locale;

    @JsonField("zone")
    String zone;

    @JsonField("dpi")
    String dpi;

    @JsonField("abi")
    String abi;

    @JsonField("apiLevel")
    String apiLevel;

    @JsonField("hostAppPkg")
    String hostAppPkg;

    /**
     * Only sets the id to check. It does not touch the package or version fields.
     */
    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setModuleInfo(String modulePkg, String moduleVersion, int moduleVersionCode,
            String installedModuleId) {
        this.modulePkg = modulePkg;
        this.moduleVersion = moduleVersion;
        this.moduleVersionCode = moduleVersionCode;
        this.installedModuleId = installedModuleId;
    }

    /**
     * fillPackageInfo runs before the host override below, so the override wins. The host package
     * and version replace the Context values only when both are non-empty, and hostAppPkg keeps
     * the Context package in every case. For example, a Context package "a.b" with host values
     * "x.y" and "2.0" sends appPkg "x.y" and hostAppPkg "a.b".
     */
    public static ClientInfo2 collect(Context context) {
        ClientInfo2 info = new ClientInfo2();
        fillDeviceInfo(info);
        fillLocaleInfo(info);
        fillPackageInfo(context, info);
        fillScreenInfo(context, info);
        info.appType = hostInfo.isSDK() ? 1 : 0;
        if (!TextUtils.isEmpty(hostInfo.getAppPkgName()) && !TextUtils.isEmpty(hostInfo.getAppVersion())) {
            info.appPkg = hostInfo.getAppPkgName();
            info.appVersionName = hostInfo.getAppVersion();
            info.appVersionCode = hostInfo.getAppVersionCode();
        }
        return info;
    }

    /**
     * For one specific manufacturer the incremental build string is used. For any other device, or
     * when that string is empty, Build.DISPLAY is used.
     */
    private static String getRomVersion() {
        String version = null;
        if ("Xiaomi".equalsIgnoreCase(android.os.Build.MANUFACTURER)) {
            version = android.os.Build.VERSION.INCREMENTAL;
        }
        return (TextUtils.isEmpty(version)) ? android.os.Build.DISPLAY : version;
    }

    /**
     * The same package is looked up twice. If the lookup throws, the error is logged and the
     * version fields keep null and 0, while both package fields stay set.
     */
    private static void fillPackageInfo(Context context, ClientInfo2 info) {
        String pkg = context.getPackageName();
        info.hostAppPkg = pkg;
        info.appPkg = pkg;
        try {
            info.appVersionName = context.getPackageManager()
                .getPackageInfo(info.hostAppPkg, PackageManager.GET_CONFIGURATIONS).versionName;
            info.appVersionCode = context.getPackageManager()
                    .getPackageInfo(info.hostAppPkg, PackageManager.GET_CONFIGURATIONS).versionCode;
        } catch (Exception e) {
            DynamicModuleLog.LOG.e("ContentValues", "cannot found version of " + info.appPkg);
        }
    }

    private static void fillDeviceInfo(ClientInfo2 info) {
        info.romVersion = getRomVersion();
        info.deviceType = android.os.Build.MODEL;
        info.deviceModel = android.os.Build.MANUFACTURER;
        info.androidVersion = android.os.Build.VERSION.RELEASE;
        String abi;
        StringBuilder sb = new StringBuilder();
        // ABIs are joined with commas and the trailing comma is then cut. For example,
        // {"arm64-v8a","armeabi-v7a"} gives "arm64-v8a,armeabi-v7a". An empty array gives "",
        // which stays as it is because its length is not above 1.
        for (String abiEle : android.os.Build.SUPPORTED_ABIS) {
            sb.append(abiEle);
            sb.append(",");
        }
        abi = sb.toString();
        info.abi = abi.length() > 1 ? abi.substring(0, abi.length() - 1) : abi;
        info.apiLevel = String.valueOf(android.os.Build.VERSION.SDK_INT);
    }

    /**
     * Uses getRealMetrics, so the size includes the system bars. Returns null when there is no
     * window manager or no default display.
     */
    public static DisplayMetrics getScreenMetrics(Context context) {
        WindowManager windowMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowMgr != null) {
            Display display = windowMgr.getDefaultDisplay();
            if (display != null) {
                DisplayMetrics metrics = new DisplayMetrics();
                display.getRealMetrics(metrics);
                return metrics;
            }
        }
        return null;
    }

    /**
     * dpi stays null when no metrics can be read or any exception is raised. The exception is
     * logged rather than thrown, so collect still finishes.
     */
    private static void fillScreenInfo(Context context, ClientInfo2 info) {
        try {
            DisplayMetrics displayMetrics = getScreenMetrics(context);
            if (displayMetrics != null) {
                info.dpi = String.valueOf(displayMetrics.densityDpi);
            }
        } catch (Exception e) {
            DynamicModuleLog.LOG.e("ContentValues", "get screen exception");
        }
    }

    /**
     * Language and country come from the default locale separately. For en-US, locale is "en" and
     * zone is "US".
     */
    private static void fillLocaleInfo(ClientInfo2 info) {
        Locale locale = Locale.getDefault();
        info.locale = locale == null ? "en" : locale.getLanguage();
        info.zone = locale.getCountry();
    }
}
