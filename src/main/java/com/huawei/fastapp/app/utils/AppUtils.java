/*
 * Static helpers behind quick-app management screens. They find an app's record or name in the
 * local installed-app database first, then ask RpkInfoManager when that has nothing. They also
 * check installed packages and launcher activities, and launch deep links. The two deep-link entry
 * points cut the scheme off the link in pageParams, check that the package serving it is
 * installed, start a VIEW activity in a new task and report the jump to OperationDataHianalytics.
 * Opening the manage page is asynchronous: the lookup runs on ThreadUtil, and a remotely found app
 * has its icon loaded through Fresco and rounded by BitmapUtils before HistoryAppInfoActivity
 * starts.
 */
package com.huawei.fastapp.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.huawei.fastapp.api.utils.PackageUtils;
import com.huawei.fastapp.app.bean.RpkInfo;
import com.huawei.fastapp.app.databasemanager.FastAppDBManager;
import com.huawei.fastapp.app.databasemanager.InstalledAppItem;
import com.huawei.fastapp.app.management.helper.FrescoImageLoader;
import com.huawei.fastapp.app.management.helper.UiHandler;
import com.huawei.fastapp.app.management.ui.HistoryAppInfoActivity;
import com.huawei.fastapp.app.share.bean.ShareInfoResponseBean;
import com.huawei.fastapp.app.share.http.RpkInfoManager;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ThreadUtil;
import com.huawei.hms.utils.HMSPackageManager;
import com.huawei.quickapp.QuickAppManager;
import com.huawei.fastapp.app.bi.OperationDataHianalytics;

import java.io.File;
import java.util.List;

public class AppUtils {
    public static final String PETAL_LITEGAMES_PACKAGE = "com.tortetia.litegames";
    public static final String CDC_PACKAGE = "com.huawei.appgallery.cdc";
    public static final String DEEP_LINK_KEY = "targetDeepLink";
    public static final String APP_MARKET_PACKAGE = "com.huawei.appmarket";
    private static final String LOG_TAG = "AppUtils";
    private static final String ACTION_VIEW = "android.intent.action.VIEW";

    /**
     * Classifies an app by where its data was found. Type 0 carries the database record when a
     * stored row has a non-empty package name. Type 1 carries the share info when RpkInfoManager
     * returns a bean. Otherwise the type is -1 with both fields null. A stored row with an empty
     * package name is ignored and falls through to the remote lookup, which passes false as its
     * third argument where getAppName passes true.
     */
    public static RpkInfo getCurrentRpkInfo(Activity activity, String pkgName) {
        RpkInfo info = new RpkInfo();
        info.setType(-1);
        info.setInstalledAppItem(null);
        info.setShareInfo(null);
        FastAppDBManager dbManager = new FastAppDBManager(activity);
        InstalledAppItem installedAppItem = dbManager.queryInstalledAppByName(pkgName);
        String packageName = installedAppItem != null ? installedAppItem.getPackageName() : null;
        if (!TextUtils.isEmpty(packageName)) {
            info.setType(0);
            info.setInstalledAppItem(installedAppItem);
        } else {
            FastLogUtils.w(LOG_TAG, "getIsGameApp, but can not find use history in cache.");
            ShareInfoResponseBean bean = RpkInfoManager.getInstance().getRpkInfo(pkgName,
                    activity.getApplicationContext(), false);
            if (bean != null) {
                info.setType(1);
                info.setShareInfo(bean);
            }
        }
        FastLogUtils.i(LOG_TAG, "getCurrentRpkInfo type =" + info.getType());
        return info;
    }

    /**
     * putRpkDetailExtras
     *
     * @param intent intent
     * @param type type
     * @param url url
     * @param exemption exemption
     * @return Intent
     */
    public static Intent putRpkDetailExtras(Intent intent, int type, String url, int exemption) {
        // A null intent comes back as null, so callers can chain this without a check; otherwise
        // the same instance is returned with the three extras set.
        if (intent != null) {
            intent.putExtra("rpk_detail_type", type);
            intent.putExtra("rpk_show_detail_url", url);
            intent.putExtra("rpk_exemption_type", exemption);
        }
        return intent;
    }

    /**
     * whether the game package has a launcher activity
     *
     * @param context context
     *
     * @return true if has launcher activity
     */
    public static boolean hasLauncherActivity(Context context) {
        // Asks the package manager for MAIN/LAUNCHER activities of the package QuickAppManager
        // reports; a null context or a null or empty result gives false.
        if (context == null) {
            return false;
        }
        final Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setAction(Intent.ACTION_MAIN);
        try {
            // If this throws IllegalArgumentException the intent keeps no package, so the query
            // below matches launcher activities of every installed app.
            intent.setPackage(QuickAppManager.getPackageName());
        } catch (IllegalArgumentException e) {
            FastLogUtils.e(LOG_TAG, "setPackage throw");
        }
        List<ResolveInfo> mApps = context.getPackageManager().queryIntentActivities(intent, 0);

        if (mApps == null) {
            return false;
        }
        return mApps.size() > 0;
    }

    /**
     * get app name
     *
     * @param context  context
     * @param packageName  packageName
     * @return app name
     */
    public static String getAppName(Context context, String packageName) {
        // Prefers the name stored in the local database; an absent row or an empty name falls back
        // to RpkInfoManager. Null is returned when that lookup also gives no bean, and a remote
        // name is returned as is, even if empty.
        String appName = null;
        FastAppDBManager dbManager = new FastAppDBManager(context);
        InstalledAppItem appItem = dbManager.queryInstalledAppByName(packageName);
        if (appItem != null) {
            appName = appItem.getAppName();
        }

        if (TextUtils.isEmpty(appName)) {
            FastLogUtils.w(LOG_TAG, "getAppName, but can not find use history in cache.");
            ShareInfoResponseBean bean = RpkInfoManager.getInstance().getRpkInfo(packageName,
                    context.getApplicationContext(), true);
            if (bean == null) {
                FastLogUtils.e(LOG_TAG, "Can not get app base info");
                return appName;
            }
            appName = bean.getAppName();
        }
        return appName;
    }

    /**
     * is target app installed
     *
     * @param context context
     * @param packageName packageName
     * @return true if is installed
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        // Every failure (null context, unknown package, or a runtime error from the package
        // manager) leaves packageInfo null and gives false, so callers treat errors as not
        // installed.
        PackageInfo packageInfo = null;
        if (context != null) {
            try {
                packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                FastLogUtils.e(LOG_TAG, "NameNotFoundException");
            } catch (RuntimeException e) {
                FastLogUtils.e(LOG_TAG, "RuntimeException." + e.getMessage());
            }
        }

        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * return if run in petal litegames.
     *
     * @param context context
     * @return true if run in petal litegames
     */
    public static boolean isRunningInPetalLitegames(Context context) {
        if (context == null) {
            return false;
        }

        // Compares the running app's own package name, not an installed package, with the
        // litegames package name.
        return PETAL_LITEGAMES_PACKAGE.equals(context.getPackageName());
    }

    /**
     * is http schema url
     *
     * @param url url
     * @return true if url is http url
     */
    public static boolean isHttpUrl(String url) {
        return (url != null && (url.startsWith("http://") || url.startsWith("https://")));
    }

    /**
     * jump to app by the target deep link.
     *
     * @param context context
     * @param pageParams pageParams
     */
    public static void jumpToApp(Context context, JSONObject pageParams) {
        // Passes a null source package and jump type, which flow unchanged into the BI report.
        jumpToAppByDefine(context, pageParams, null, null);
    }

    /**
     * Launches the deep link only when its scheme prefix matches an AppJumpLinkDefine entry whose
     * package is installed; each rejection just logs and returns. Unlike jumpToAppByScheme, the
     * allowed schemes and their packages come from the enum rather than a fixed switch.
     */
    public static void jumpToAppByDefine(Context context, JSONObject pageParams, String srcPackageName,
                                         String jumpType) {
        if (context == null) {
            FastLogUtils.e(LOG_TAG, "context = null");
            return;
        }
        Intent intent = new Intent(ACTION_VIEW);
        if (pageParams == null) {
            FastLogUtils.e(LOG_TAG, "pageParams = null");
            return;
        }
        String targetDeepLink = pageParams.getString(DEEP_LINK_KEY);
        if (targetDeepLink == null) {
            FastLogUtils.e(LOG_TAG, "targetDeepLink = null");
            return;
        }
        // 判断scheme是否符合要求
        int index = targetDeepLink.indexOf(":") + 3;
        if (targetDeepLink.length() < index) {
            FastLogUtils.e(LOG_TAG, "targetDeepLink length fail...");
            return;
        }
        String host = targetDeepLink.substring(0, index);
        FastLogUtils.d(LOG_TAG, "host = " + host);
        // 从枚举中找到对应host和对应的处理方式
        AppJumpLinkDefine[] appJumpLinkDefine = AppJumpLinkDefine.values();
        boolean hasCheck = false;
        boolean isPkgInstalled = false;
        String supportPkg = "";
        // Several entries may share a scheme. The loop keeps checking them until one whose package
        // is installed turns up, so supportPkg and isPkgInstalled describe the last entry checked.
        for (AppJumpLinkDefine links : appJumpLinkDefine) {
            if (links.schemeInfo.getScheme().equals(host)) {
                hasCheck = true;
                supportPkg = links.schemeInfo.getPackageName();
                isPkgInstalled = isPackageInstalled(context, supportPkg);
                FastLogUtils.d(LOG_TAG, "targetDeepLink:" + targetDeepLink);
                if (isPkgInstalled) {
                    break;
                }
            }
        }

        // Rejects a scheme with no entry, an entry with an empty package name, or one whose
        // package is not installed.
        if (supportPkg.isEmpty() || !hasCheck || !isPkgInstalled) {
            FastLogUtils.e(LOG_TAG, "jumpToApp fail...");
            return;
        }
        try {
            FastLogUtils.d(LOG_TAG, "" + targetDeepLink);
            Uri uri = Uri.parse(targetDeepLink);
            // NEW_TASK is needed because the context may not be an Activity, and starting an
            // activity from a non-Activity context without it fails.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(uri);
            context.startActivity(intent);
            // Reported only after startActivity returns; if the start throws, the catch below
            // skips the report. The target is whichever package first resolves the intent.
            OperationDataHianalytics.getInstance().reportJumpToAppToBI(context, srcPackageName,
                    PackageUtils.getFirstResolvedPackageName(context, intent), jumpType);
        } catch (Exception e) {
            FastLogUtils.e(LOG_TAG, "jumpToApp Exception...");
        }
    }

    /**
     * Same parsing and launch as jumpToAppByDefine, but the allowed schemes are a fixed switch.
     * The market and litegames schemes need their packages installed and hwid needs the HMS
     * package. The media, health, game and education schemes launch without a package check, and
     * any other scheme returns silently.
     */
    public static void jumpToAppByScheme(
        Context context, JSONObject pageParams, String srcPackageName, String jumpType) {
        if (context == null) {
            FastLogUtils.e(LOG_TAG, "context = null");
            return;
        }
        Intent intent = new Intent(ACTION_VIEW);
        if (pageParams == null) {
            FastLogUtils.e(LOG_TAG, "pageParams = null");
            return;
        }
        String targetDeepLink = pageParams.getString(DEEP_LINK_KEY);
        if (targetDeepLink == null) {
            FastLogUtils.e(LOG_TAG, "targetDeepLink = null");
            return;
        }
        // 判断scheme是否符合要求
        int index =
            targetDeepLink.indexOf(":") + 3;
        // Same prefix rule as above: index is the colon position plus 3, and a link shorter than
        // that is rejected before substring.
        if (targetDeepLink.length() < index) {
            FastLogUtils.e(LOG_TAG, "targetDeepLink length fail...");
            return;
        }
        String host = targetDeepLink.substring(0, index);
        FastLogUtils.d(LOG_TAG, "host = " + host);
        boolean isAppJump = true;
        switch (host) {
            case "hiapp://":
            case "hiapplink://":
                if (!isPackageInstalled(context, AppUtils.APP_MARKET_PACKAGE)) {
                    isAppJump = false;
                }
                break;
            case "hwmediacenter://":
            case "hwt://":
            case "hwfmradio://":
            case "himovie://":
            case "hihonormusic://":
                FastLogUtils.d(LOG_TAG, "" + targetDeepLink);
                break;
            case "huaweischeme://":
            case "huaweihealth://":
                FastLogUtils.d(LOG_TAG, "" + targetDeepLink);
                break;
            // hwid scheme needs the HMS package to be installed
            case "hwid://":
                // The package name comes from HMSPackageManager for the application context, so
                // the check follows whichever package it reports.
                if (!isPackageInstalled(context,
                    HMSPackageManager.getInstance(context.getApplicationContext()).getHMSPackageName())) {
                    isAppJump = false;
                }
                break;
            case "petallitegames://":
                if (!isPackageInstalled(context, PETAL_LITEGAMES_PACKAGE)) {
                    isAppJump = false;
                }
                break;
            case "higame://":
            case "educenter://":
                break;
            // Unknown schemes return without a log line, unlike the other failure paths.
            default:
                return;
        }
        if (!isAppJump) {
            return;
        }
        try {
            FastLogUtils.d(LOG_TAG, "" + targetDeepLink);
            Uri uri = Uri.parse(targetDeepLink);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(uri);
            context.startActivity(intent);
            OperationDataHianalytics.getInstance().reportJumpToAppToBI(context, srcPackageName,
                PackageUtils.getFirstResolvedPackageName(context, intent), jumpType);
        } catch (Exception e) {
            FastLogUtils.e(LOG_TAG, "Exception");
        }
    }

    /**
     * jumpToRpkManagePage
     *
     * @param context context
     * @param packageName packageName
     */
    public static void jumpToRpkManagePage(Context context, String packageName) {
        // An empty package name or null context is logged and ignored; otherwise the database and
        // remote lookups run on a ThreadUtil worker rather than the caller's thread.
        if (TextUtils.isEmpty(packageName) || context == null) {
            FastLogUtils.w(LOG_TAG, "jumpToRpkManagePage, but packageName is null.");
            return;
        }
        ThreadUtil.INSTANCE.execute(
                () -> resolveAndJumpToRpkManagePage(context, packageName));
    }

    /**
     * A local database row opens HistoryAppInfoActivity straight from this worker thread. Without
     * one, an item is built from the remote bean with only name and package set, and the page
     * opens only after its icon loads. A null bean ends here without opening anything.
     */
    private static void resolveAndJumpToRpkManagePage(Context context, String packageName) {
        FastAppDBManager appInfoDB = new FastAppDBManager(context);
        InstalledAppItem appItem = appInfoDB.queryInstalledAppByName(packageName);
        if (appItem == null) {
            FastLogUtils.w(LOG_TAG, "jumpToRpkManagePage, but can not find use history in cache.");
            ShareInfoResponseBean bean =
                    RpkInfoManager.getInstance().getRpkInfo(packageName, context.getApplicationContext(), true);
            if (bean == null) {
                FastLogUtils.e(LOG_TAG, "Can not get app base info");
                return;
            }
            appItem = new InstalledAppItem();
            appItem.setAppName(bean.getAppName());
            appItem.setPackageName(bean.getPkgName());
            loadIconAndJumpToManagePage(context, bean.getIcon(), appItem);
        } else {
            startHistoryAppInfoActivity(context, appItem);
        }
    }

    /**
     * The page opens only from onNewResultImpl. A load failure, a null or recycled bitmap, or an
     * IllegalArgumentException while converting leaves it unopened with only a log line.
     */
    private static void loadIconAndJumpToManagePage(Context context, String url, InstalledAppItem appItem) {
        if (context == null) {
            return;
        }
        FrescoImageLoader.loadImage(context, url,
                new BaseBitmapDataSubscriber() {
                    // Forwards to the outer class's method of the same name, which the posted
                    // lambda below calls.
                    private static void startHistoryAppInfoActivity(Context context, InstalledAppItem item) {
                        AppUtils.startHistoryAppInfoActivity(context, item);
                    }

                    @Override
                    public void onNewResultImpl(@Nullable Bitmap bitmap) {
                        try {
                            if (bitmap != null && !bitmap.isRecycled()) {
                                // The downloaded bitmap is turned into base64 at the small icon
                                // size, decoded again and rounded as a small icon, then
                                // re-encoded. The item thus stores a base64 string that can travel
                                // as an intent extra.
                                Bitmap itemBitmap = BitmapUtils.decodeRoundAppIconWithType(context,
                                        BitmapUtils.bitmapToBase64(context, bitmap), BitmapUtils.TYPE_SMALL_ICON);
                                String iconBase64 = BitmapUtils.bitmapToBase64(context, itemBitmap);
                                appItem.setIcon(iconBase64);
                                // Posted through UiHandler so the activity starts from that
                                // handler's thread instead of the image callback's thread.
                                UiHandler.post(() -> startHistoryAppInfoActivity(context, appItem));
                            } else {
                                FastLogUtils.e(LOG_TAG, "loadImage bitmap is null, url : " + url);
                            }
                        } catch (IllegalArgumentException e) {
                            FastLogUtils.e(LOG_TAG, "onNewResultImpl exception");
                        }
                    }

                    @Override
                    public void onFailureImpl(DataSource dataSource) {
                        FastLogUtils.e(LOG_TAG, "loadImage error, url : " + url);
                    }
                });
    }

    /**
     * Copies the item's fields into the extras HistoryAppInfoActivity receives. Items built from
     * remote info have no type or certificate set in this class.
     */
    private static void startHistoryAppInfoActivity(Context context, InstalledAppItem item) {
        Intent intent = new Intent(context, HistoryAppInfoActivity.class);
        intent.putExtra("app_icon", item.getIcon());
        intent.putExtra("app_name", item.getAppName());
        intent.putExtra("app_package_name", item.getPackageName());
        intent.putExtra("app_type", item.getAppType());
        intent.putExtra("certificate", item.getCertificateHash());
        context.startActivity(intent);
    }

    /**
     * True when the path, or the path of a file uri, lies in the device's data directory, which
     * the app reads without a storage permission. An empty path names no file and counts as
     * internal.
     */
    public static boolean isInternalPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return true;
        }
        String filePath = path.startsWith("file:") ? Uri.parse(path).getPath() : path;
        if (filePath == null) {
            return true;
        }
        String dataDir = Environment.getDataDirectory().getAbsolutePath();
        // Normalizing removes ".." segments, so "/data/../sdcard/x" becomes "/sdcard/x" and does
        // not count as internal.
        String normalizedPath = new File(filePath).toURI().normalize().getPath();
        // The added slash stops a sibling such as "/database/x" from matching a data directory of
        // "/data". A path not starting with "/" counts as internal wherever it resolves.
        return normalizedPath.startsWith(dataDir + "/") || !filePath.startsWith("/");
    }
}
