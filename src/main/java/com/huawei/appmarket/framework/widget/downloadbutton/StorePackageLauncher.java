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

    private void reportLaunchEvent(String url, String detailId, String keyword) {
        LinkedHashMap<String, String> eventData = new LinkedHashMap<>();
        eventData.put("URL", url);
        eventData.put("detailID", detailId);
        eventData.put("keyword", keyword);
        AnalyticsUtils.onEventWithMap("250801", eventData);
    }

    /**
     * packageName is the app package placed into the market details URI, and storePackage is the store package the
     * intent is pinned to.
     */
    private boolean launchViaStore(Context context, String packageName, String storePackage) {
        return launchIntent(context, "market://details?id=[package]".replace("[package]", packageName), storePackage, true);
    }

    /**
     * deeplinkOrder holds comma-separated store ids tried in order. For example, "3,1" tries store 3 and
     * then store 1, and the first success wins. An unknown or non-numeric id ends the whole
     * attempt with false without trying the rest. A string of only commas splits to nothing and
     * returns false.
     */
    private boolean launchViaStoreIds(Context context, String deeplinkOrder, String packageName) {
        String[] split = deeplinkOrder.split(",");
        if (split.length == 0) {
            return false;
        }
        for (String storeId : split) {
            try {
                String storePackage = this.storePackageNames.get(Integer.parseInt(storeId));
                if (TextUtils.isEmpty(storePackage)) {
                    AppLogger2.logError("PackageGoogleLauncher", "storePackageName is Empty, cannot get store packageName");
                    return false;
                } else if (launchViaStore(context, packageName, storePackage)) {
                    return true;
                }
            } catch (NumberFormatException e) {
                AppLogger2.logError("PackageGoogleLauncher", "NumberFormatException, cannot get store packageName");
                return false;
            }
        }
        return false;
    }

    private boolean launchWebUrl(Context context, String url) {
        return launchIntent(context, url, null, false);
    }

    /**
     * With isClient set, the intent is pinned to package targetPackage, which must be installed and have a
     * launcher intent; otherwise nothing starts. Any exception from startActivity is caught and
     * reported as false.
     */
    private boolean launchIntent(Context context, String uriPath, String targetPackage, boolean isClient) {
        StringBuilder sb;
        String failureText;
        if (!TextUtils.isEmpty(uriPath)) {
            Intent intent = new Intent("android.intent.action.VIEW");
            Uri uri = Uri.parse(uriPath);
            StringBuilder sb2 = new StringBuilder();
            sb2.append("launchIntent isClient:");
            sb2.append(isClient);
            sb2.append(",uriPath:");
            sb2.append(uriPath);
            AppLogger2.logVerbose("PackageGoogleLauncher", sb2.toString());
            intent.setData(uri);
            if (isClient) {
                if (!BasePackageUtils.isPackageExists(context, targetPackage)) {
                    sb = new StringBuilder();
                    sb.append("launchIntent isClient:");
                    sb.append(isClient);
                    sb.append(" failed, package ");
                    sb.append(targetPackage);
                    sb.append(" not installed.");
                    AppLogger2.logWarning("PackageGoogleLauncher", sb.toString());
                    return false;
                }
                if (context.getPackageManager().getLaunchIntentForPackage(targetPackage) == null) {
                    AppLogger2.logWarning("PackageGoogleLauncher", "launchIntent  client failed,it has not launcher Intent.");
                    return false;
                }
                intent.setPackage(targetPackage);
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
                sb.append(isClient);
                failureText = ",ActivityNotFoundException:";
            }
        } else {
            sb = new StringBuilder();
            sb.append("launchIntent isClient:");
            sb.append(isClient);
            failureText = " failed uriPath is ";
        }
        sb.append(failureText);
        sb.append(uriPath);
        AppLogger2.logWarning("PackageGoogleLauncher", sb.toString());
        return false;
    }

    public boolean launchGooglePlayDetail(Context context, String packageName) {
        return launchIntent(context, "market://details?id=[package]".replace("[package]", packageName), "com.android.vending", true);
    }

    /**
     * Opens the web URL webUrl only when the store client could not be launched.
     */
    public boolean launchGoogleWithFallback(Context context, String packageName, String webUrl) {
        if (launchGooglePlayDetail(context, packageName)) {
            AppLogger2.logInfo("PackageGoogleLauncher", "launchGoogleClient Successed");
            return true;
        }
        AppLogger2.logInfo("PackageGoogleLauncher", "launchGoogleClient Failed,will launchGoogleWap");
        return launchWebUrl(context, webUrl);
    }

    /**
     * deeplinkOrder is the store id order, packageName the app package, webUrl the fallback web URL and detailId the
     * detail id; the first three are required. Only after every store attempt fails is the event
     * reported, with packageName as the keyword, and the web URL opened.
     */
    public boolean launchDeepLink(Context context, String deeplinkOrder, String packageName, String webUrl, String detailId) {
        if (context == null || TextUtils.isEmpty(deeplinkOrder) || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(webUrl)) {
            AppLogger2.logInfo("PackageGoogleLauncher", "cannot launch, because necessary");
            return false;
        } else if (launchViaStoreIds(context, deeplinkOrder, packageName)) {
            AppLogger2.logInfo("PackageGoogleLauncher", "launch success, deeplinkOrder: " + deeplinkOrder);
            return true;
        } else {
            reportLaunchEvent(webUrl, detailId, packageName);
            return launchWebUrl(context, webUrl);
        }
    }
}
