/*
 * Opens an app's store page in an installed app store, falling back to a web page. Every attempt
 * goes through launchIntent, which builds an ACTION_VIEW intent and, for store launches, pins it
 * to a store package that must be installed and have a launcher activity. launchGoogleClient tries
 * Google Play, then the web URL. launchDeepLinkOrder tries stores in the order of a
 * comma-separated id list mapped through storeNames, and on failure sends a deep-link event before
 * opening the web URL.
 */
package com.huawei.appmarket.framework.widget.downloadbutton;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.AnalyticsApi;
import com.tortetia.litegames.PackageUtils;

import java.util.LinkedHashMap;

/**
 * 启动GooglePlay及ogles页面辅助类.
 * 
 */
public class PackageGoogleLauncher {

    private static final String TAG = "PackageGoogleLauncher";

    /**
     * The launch methods replace the PACKAGE placeholder with the target package name.
     */
    private static final String URL_FORMAT = "market://details?id=[package]";

    private static final String PACKAGE = "[package]";

    private static final String GOOGLE_PLAY_STORE_PACKAGE = "com.android.vending";

    // 可跳转的应用商店包名
    private SparseArray<String> storeNames = null;

    public PackageGoogleLauncher() {

        // Store ids 1 to 3 map to store package names; id 3 equals GOOGLE_PLAY_STORE_PACKAGE, and
        // any other id yields null.
        storeNames = new SparseArray<String>(3);
        storeNames.put(1, "com.apkpure.aegon");
        storeNames.put(2, "cm.aptoide.pt");
        storeNames.put(3, "com.android.vending");
    }

    private boolean launchIntent(Context context, String uriPath,
            String packageName, boolean isClient) {
        // An empty URI fails before any intent is built, so launchWeb with an empty url returns
        // false.
        if (TextUtils.isEmpty(uriPath)) {
            AppLogger2.logWarning(TAG, "launchIntent isClient:" + isClient
                    + " failed uriPath is " + uriPath);
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(uriPath);

        AppLogger2.logVerbose(TAG, "launchIntent isClient:" + isClient + ",uriPath:"
                + uriPath);
        intent.setData(uri);
        // For a store launch, the intent is restricted to packageName so only that store may
        // handle it; an uninstalled package or one without a launch intent fails without calling
        // startActivity.
        if (isClient) {
            // 判断是否已经安装
            if (PackageUtils.isPackageInstalled(context, packageName)) {

                // 没有启动Activity则失败
                Intent launchIntent = context.getPackageManager()
                        .getLaunchIntentForPackage(packageName);
                if (launchIntent == null) {
                    AppLogger2.logWarning(TAG,
                            "launchIntent  client failed,it has not launcher Intent.");
                    return false;
                }
                intent.setPackage(packageName);
            } else {
                AppLogger2.logWarning(TAG, "launchIntent isClient:" + isClient
                        + " failed, package " + packageName + " not installed.");
                return false;
            }
        }
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            AppLogger2.logWarning(TAG, "launchIntent isClient:" + isClient
                    + ",ActivityNotFoundException:" + uriPath);
            return false;
        }
    }

    
    private boolean launchWeb(Context context, String url) {

        return launchIntent(context, url, null, false);
    }

    /**
     * 启动GooglePlay 打开商品信息界面.
     * 
     * @param context
     * @param googlePackage
     *            要展示的应用包名.
     * @return 返回成功与否.
     */
    public boolean launchGooglePlay(Context context, String googlePackage) {

        String uriPath = URL_FORMAT;
        uriPath = uriPath.replace(PACKAGE, googlePackage);

        return launchIntent(context, uriPath, GOOGLE_PLAY_STORE_PACKAGE, true);
    }

    
    private void reportDeepLink(String url, String detailid, String packageName) {
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put("URL", url);
        mapValue.put("detailID", detailid);
        mapValue.put("keyword", packageName);
        AnalyticsApi.onEvent("250801", mapValue);
    }

    private boolean launchMarket(Context context, String packageName,
            String storePackageName) {
        String uri = "market://details?id=[package]";
        uri = uri.replace(PACKAGE, packageName);
        return launchIntent(context, uri, storePackageName, true);
    }

    private boolean launchByStoreIds(Context context, String deeplinkOrder,
            String packageName) {
        boolean b = false;
        // Example: "3,1" tries id 3, then id 1, returning at the first store that launches. An
        // empty, unknown or non-numeric id such as " 2" stops the loop and returns false without
        // trying later ids.
        String[] storeIds = deeplinkOrder.split(",");
        // A list of only commas, such as ",", splits into an empty array.
        if (storeIds.length == 0)
            return b;
        for (String storeId : storeIds) {
            try {
                String storePackageName = "";
                int id = Integer.parseInt(storeId);
                storePackageName = storeNames.get(id);
                if (TextUtils.isEmpty(storePackageName)) {
                    AppLogger2.logError(TAG,
                            "storePackageName is Empty, cannot get store packageName");
                    return b;
                }
                b = launchMarket(context, packageName, storePackageName);
                if (b)
                    return b;
            } catch (NumberFormatException exception) {
                AppLogger2.logError(TAG, "NumberFormatException, cannot get store packageName");
                return b;
            }
        }
        return b;
    }

    /**
     * 先尝试通过[Google Play Store]打开商品详情页，失败则打开网页.
     * @param context
     * @param googlePackage 要展示的应用包名
     * @param url 网页地址
     * @return 所有尝试都失败，返回失败.
     */
    public boolean launchGoogleClient(Context context, String googlePackage,
            String url) {

        boolean b = false;

        b = this.launchGooglePlay(context, googlePackage);
        if (b) {
            AppLogger2.logInfo(TAG, "launchGoogleClient Successed");
            return true;
        }
        AppLogger2.logInfo(TAG, "launchGoogleClient Failed,will launchGoogleWap");
        b = this.launchWeb(context, url);

        return b;
    }
    
    /**
     * 
     * @param context 
     * @param deeplinkOrder 跳转deeplink的顺序
     * @param packageName 被检索的应用包名
     * @param url 跳转店外的URL
     * @param detailid 被检索的应用detailid
     * @return 启动成功与否
     */
    public boolean launchDeepLinkOrder(Context context, String deeplinkOrder,
            String packageName, String url, String detailid) {
        // Context, order, package and url must all be present; detailid is only used in the
        // report.
        if (context == null || TextUtils.isEmpty(deeplinkOrder)
                || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(url)) {
            AppLogger2.logInfo(TAG, "cannot launch, because necessary");
            return false;
        }

        boolean b = launchByStoreIds(context, deeplinkOrder, packageName);
        if (b) {
            AppLogger2.logInfo(TAG, "launch success, deeplinkOrder: " + deeplinkOrder);
            return true;
        }
        // Sent on every store failure, before the web launch and whatever its result.
        reportDeepLink(url, detailid, packageName);
        b = launchWeb(context, url);
        return b;
    }
}
