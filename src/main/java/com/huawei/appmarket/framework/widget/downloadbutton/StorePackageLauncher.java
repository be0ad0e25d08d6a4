package com.huawei.appmarket.framework.widget.downloadbutton;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tortetia.litegames.AnalyticsUtils;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.BasePackageUtils;

import java.util.LinkedHashMap;

public class StorePackageLauncher {
    private SparseArray<String> storePackageNames = null;

    /**
     * Store ids used in deeplink order strings: 1, 2 and 3 map to store package names. Any other
     * id yields null.
     */
    public StorePackageLauncher() {
        SparseArray<String> sparseArray = new SparseArray<>(3);
        this.storePackageNames = sparseArray;
        sparseArray.put(1, "com.apkpure.aegon");
        this.storePackageNames.put(2, "cm.aptoide.pt");
        this.storePackageNames.put(3, "com.android.vending");
    }

    private void reportLaunchEvent(String str, String str2, String str3) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("URL", str);
        linkedHashMap.put("detailID", str2);
        linkedHashMap.put("keyword", str3);
        AnalyticsUtils.onEventWithMap("250801", linkedHashMap);
    }

    /**
     * str is the app package placed into the market details URI, and str2 is the store package the
     * intent is pinned to.
     */
    private boolean launchViaStore(Context context, String str, String str2) {
        return launchIntent(context, "market://details?id=[package]".replace("[package]", str), str2, true);
    }

    /**
     * str holds comma-separated store ids tried in order. For example, "3,1" tries store 3 and
     * then store 1, and the first success wins. An unknown or non-numeric id ends the whole
     * attempt with false without trying the rest. A string of only commas splits to nothing and
     * returns false.
     */
    private boolean launchViaStoreIds(Context context, String str, String str2) {
        String[] split = str.split(",");
        if (split.length == 0) {
            return false;
        }
        for (String str3 : split) {
            try {
                String str4 = this.storePackageNames.get(Integer.parseInt(str3));
                if (TextUtils.isEmpty(str4)) {
                    AppLogger2.logError("PackageGoogleLauncher", "storePackageName is Empty, cannot get store packageName");
                    return false;
                } else if (launchViaStore(context, str2, str4)) {
                    return true;
                }
            } catch (NumberFormatException e) {
                AppLogger2.logError("PackageGoogleLauncher", "NumberFormatException, cannot get store packageName");
                return false;
            }
        }
        return false;
    }

    private boolean launchWebUrl(Context context, String str) {
        return launchIntent(context, str, null, false);
    }

    /**
     * With z set, the intent is pinned to package str2, which must be installed and have a
     * launcher intent; otherwise nothing starts. Any exception from startActivity is caught and
     * reported as false.
     */
    private boolean launchIntent(Context context, String str, String str2, boolean z) {
        StringBuilder sb;
        String str3;
        if (!TextUtils.isEmpty(str)) {
            Intent intent = new Intent("android.intent.action.VIEW");
            Uri parse = Uri.parse(str);
            StringBuilder sb2 = new StringBuilder();
            sb2.append("launchIntent isClient:");
            sb2.append(z);
            sb2.append(",uriPath:");
            sb2.append(str);
            AppLogger2.logVerbose("PackageGoogleLauncher", sb2.toString());
            intent.setData(parse);
            if (z) {
                if (!BasePackageUtils.isPackageExists(context, str2)) {
                    sb = new StringBuilder();
                    sb.append("launchIntent isClient:");
                    sb.append(z);
                    sb.append(" failed, package ");
                    sb.append(str2);
                    sb.append(" not installed.");
                    AppLogger2.logWarning("PackageGoogleLauncher", sb.toString());
                    return false;
                }
                if (context.getPackageManager().getLaunchIntentForPackage(str2) == null) {
                    AppLogger2.logWarning("PackageGoogleLauncher", "launchIntent  client failed,it has not launcher Intent.");
                    return false;
                }
                intent.setPackage(str2);
            }
            if (!(context instanceof Activity)) {
                // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK (268435456) to start an
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                sb = new StringBuilder();
                sb.append("launchIntent isClient:");
                sb.append(z);
                str3 = ",ActivityNotFoundException:";
            }
        } else {
            sb = new StringBuilder();
            sb.append("launchIntent isClient:");
            sb.append(z);
            str3 = " failed uriPath is ";
        }
        sb.append(str3);
        sb.append(str);
        AppLogger2.logWarning("PackageGoogleLauncher", sb.toString());
        return false;
    }

    public boolean launchGooglePlayDetail(Context context, String str) {
        return launchIntent(context, "market://details?id=[package]".replace("[package]", str), "com.android.vending", true);
    }

    /**
     * Opens the web URL str2 only when the store client could not be launched.
     */
    public boolean launchGoogleWithFallback(Context context, String str, String str2) {
        if (launchGooglePlayDetail(context, str)) {
            AppLogger2.logInfo("PackageGoogleLauncher", "launchGoogleClient Successed");
            return true;
        }
        AppLogger2.logInfo("PackageGoogleLauncher", "launchGoogleClient Failed,will launchGoogleWap");
        return launchWebUrl(context, str2);
    }

    /**
     * str is the store id order, str2 the app package, str3 the fallback web URL and str4 the
     * detail id; the first three are required. Only after every store attempt fails is the event
     * reported, with str2 as the keyword, and the web URL opened.
     */
    public boolean launchDeepLink(Context context, String str, String str2, String str3, String str4) {
        if (context == null || TextUtils.isEmpty(str) || TextUtils.isEmpty(str2) || TextUtils.isEmpty(str3)) {
            AppLogger2.logInfo("PackageGoogleLauncher", "cannot launch, because necessary");
            return false;
        } else if (launchViaStoreIds(context, str, str2)) {
            AppLogger2.logInfo("PackageGoogleLauncher", "launch success, deeplinkOrder: " + str);
            return true;
        } else {
            reportLaunchEvent(str3, str4, str2);
            return launchWebUrl(context, str3);
        }
    }
}
