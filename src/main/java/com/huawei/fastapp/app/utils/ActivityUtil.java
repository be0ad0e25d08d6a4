/*
 * Starts activities for installed quick apps and hides their tasks from recents. The detail path
 * begins in gotoAppDetailPage: inside the host package, or when AppUtils.isRunningInPetalLitegames
 * holds, it copies the InstalledAppItem into an AppDetailInfo and routes by detail type. Type 1
 * shows a dialog, any other type opens the protocol detail page, and a network lookup runs first
 * when the type is still unknown. Otherwise it opens the deep link from the QuickAppManager init
 * config. Other helpers check whether a deep link resolves, open URIs, and open the history screen
 * with extras taken from the item. Most launch helpers catch ActivityNotFoundException instead of
 * throwing, and no state is kept between calls.
 */
package com.huawei.fastapp.app.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.foundation.service.common.protocol.AppDetailActivityProtocol;
import com.huawei.appgallery.foundation.ui.framework.uikit.Dispatcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher;
import com.huawei.fastapp.app.databasemanager.InstalledAppItem;
import com.huawei.fastapp.app.http.base.BaseHttpRequest;
import com.huawei.fastapp.app.management.bean.AppDetailInfo;
import com.huawei.fastapp.app.management.bean.RpkInfo;
import com.huawei.fastapp.app.management.ui.HistoryAppInfoActivity;
import com.huawei.fastapp.app.management.view.WebsiteAPPDetailsDialog;
import com.huawei.fastapp.app.share.bean.ShareInfoResponseBean;
import com.huawei.fastapp.app.share.http.ShareInfoHttpRequest;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ProcessUtils;
import com.huawei.quickapp.init.QuickAppConfig;
import com.huawei.quickapp.QuickAppManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Declared abstract so it cannot be instantiated; every member is static.
 */
public abstract class ActivityUtil {
    private static final String TAG = "ActivityUtil";
    /**
     * Entry value that openAppDetailPage compares against to decide whether the market detail page
     * starts in a fresh, cleared task.
     */
    public static final String ABOUT_RPK_ACTIVITY = "AboutRpkActivity";
    /**
     * Target package for the explicit intents in jumpToHiappMoreFastapps and openAppDetailPage.
     */
    private static final String appMarketPackageName = "com.huawei.appmarket";
    private static final int API_LEVEL_JELLY_BEAN_MR1 = 17;

    /**
     * Uses the calling process's own name, so only tasks rooted at that process's loader activity
     * are hidden.
     */
    public static void excludeCurrentProcessFromRecentTasks(@NonNull Context context) {
        excludeActivityFromRecentTasks(context, ProcessUtils.getCurrentProcessName(context));
    }

    /**
     * excludeActivityFromRecentTasks
     * @param context context
     * @param processName processName
     */
    public static void excludeActivityFromRecentTasks(@NonNull Context context, String processName) {
        FastLogUtils.iF(TAG, "excludeActivityFromRecentTaskByProcessName processName = " + processName);
        // Maps the process name to its loader activity class. An empty result means the process
        // has no known loader, so no task is touched.
        String baseClassName = ProcessUtils.getRpkLoaderActivity(processName);
        if (TextUtils.isEmpty(baseClassName)) {
            return;
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);
        if (am != null) {
            try {
                // getAppTasks lists only the calling app's own tasks, so tasks of other apps can
                // never be excluded here.
                List<ActivityManager.AppTask> list = am.getAppTasks();
                for (ActivityManager.AppTask appTask : list) {
                    ActivityManager.RecentTaskInfo info = appTask.getTaskInfo();
                    if (info == null) {
                        continue;
                    }
                    Intent intent = info.baseIntent;
                    ComponentName cn;
                    // Matches on the component of the task's base intent, the activity that
                    // started the task. A loader-rooted task is therefore found even when other
                    // activities now sit on top of it.
                    if (intent != null && (cn = intent.getComponent()) != null) {
                        String topActivityName = cn.getClassName();
                        if (topActivityName == null) {
                            continue;
                        }
                        if (topActivityName.equals(baseClassName)) {
                            FastLogUtils.d(TAG, "exclude game task from recent.");
                            // The loop keeps going after a match, so every task rooted at the
                            // loader is flagged, not just the first.
                            appTask.setExcludeFromRecents(true);
                        }
                    }
                }
            } catch (Exception e) {
                FastLogUtils.e(TAG, "get app task failed.");
            }
        }
    }

    /**
     * check if can handle deeplink.
     * @param context context
     * @param deepLink deeplink
     * @return true or false
     */
    public static boolean canHandleDeepLink(final Context context, String deepLink) {
        // An empty or null link returns false without being parsed.
        if (TextUtils.isEmpty(deepLink)) {
            return false;
        }
        Uri deepLinkUri = Uri.parse(deepLink);
        Intent jumpIntent = new Intent(Intent.ACTION_VIEW, deepLinkUri);
        // With flags 0, resolveActivity returns null when no activity accepts ACTION_VIEW for the
        // URI. True therefore means at least one handler exists, not that launching will succeed.
        return context.getPackageManager().resolveActivity(jumpIntent, 0) != null;
    }

    /**
     * Returns null when the init config or its detail-intent provider is absent. Otherwise it
     * returns whatever intent the provider builds for the item.
     */
    public static Intent getDetailIntent(Context context, InstalledAppItem installedAppItem) {
        QuickAppConfig config = QuickAppManager.getInstance().getInitConfig();
        if (config == null || config.getDetailIntentProvider() == null) {
            return null;
        }
        return config.getDetailIntentProvider()
                .createIntent(context, installedAppItem);
    }

    /**
     * gotoAppDetailPage
     * @param activity activity
     * @param installedAppItem installedAppItem
     * @param entry entry
     */
    public static void gotoAppDetailPage(Activity activity, final InstalledAppItem installedAppItem, String entry) {
        if (activity == null || installedAppItem == null) {
            FastLogUtils.eF(TAG, "[gotoAppDetailPage] activity or installedAppItem is null");
            return;
        }
        // Inside the host package, or when running in the mini-game host, the detail is routed
        // in-app using the item's own data.
        if (FastUtils.isFastAppPackage(activity) || AppUtils.isRunningInPetalLitegames(activity)) {
            FastLogUtils.iF(TAG, "[gotoAppDetailPage]  allow go to detail");
            openDetailByType(activity, installedAppItem, entry);
        } else {
            QuickAppConfig config = QuickAppManager.getInstance().getInitConfig();
            // The configured link is opened as-is with no item data added, so every item opens the
            // same target. A blank link opens nothing and is only logged.
            if (config != null && !TextUtils.isEmpty(config.getDetailDeepLink())) {
                FastLogUtils.iF(TAG, "[gotoAppDetailPage]  open detail by deepLink");
                openAppDetailByDeepLink(activity,
                        Uri.parse(config.getDetailDeepLink()));
            } else {
                FastLogUtils.eF(TAG, "[gotoAppDetailPage] No invalid detail deep link, should not be clicked");
            }
        }

    }

    /**
     * Decision order: an H5-generated package with detail type 0 and no detail URL first asks the
     * server for its real type. Otherwise type 1 shows the website-app dialog and any other type
     * opens the new detail page. Example: type 0 on a package that is not H5-generated goes
     * straight to the detail page.
     */
    private static void openDetailByType(Activity activity, InstalledAppItem installedAppItem, String entry) {
        // 请求detail类型
        AppDetailInfo detailInfo = new AppDetailInfo(installedAppItem.getPackageName());
        detailInfo.setAppId(installedAppItem.getAppId());
        detailInfo.setRpkType(installedAppItem.getAppType());
        detailInfo.setDetailType(installedAppItem.getDetailType());
        detailInfo.setShowDetailUrl(installedAppItem.getShowDetailUrl());
        detailInfo.setExemptionType(installedAppItem.getExemptionType());
        detailInfo.setAppName(installedAppItem.getAppName());
        detailInfo.setIconUrl(installedAppItem.getIconUrl());
        if (ProcessUtils.isH5GeneratedPackage(detailInfo.getPackageName())
            && detailInfo.getDetailType() == 0
            && TextUtils.isEmpty(detailInfo.getShowDetailUrl())) {
            //request detail type
            requestDetailTypeAndOpen(activity, detailInfo, entry);
        } else {
            if (detailInfo.getDetailType() == 1) {
                //go to dialog
                FastLogUtils.iF(TAG, "[goDetailForQuickAppCenter] doShowH5FastAPPDialog");
                showWebsiteAppDetailDialog(activity, detailInfo);
            } else {
                openDetailFromInfo(activity, detailInfo, entry);
            }
        }
    }

    /**
     * Opens the protocol detail page using only the package name and app id held in the info.
     */
    private static void openDetailFromInfo(Activity activity, AppDetailInfo appDetailInfo, String entry) {
        openNewAppDetailPage(activity, appDetailInfo.getPackageName(), appDetailInfo.getAppId());
    }

    /**
     * Copies the display and detail fields into the RpkInfo the website-app dialog takes, with the
     * pop string set to empty.
     */
    private static void showWebsiteAppDetailDialog(Activity activity, final AppDetailInfo detailInfo) {
        RpkInfo rpkInfo = new RpkInfo();
        rpkInfo.setIconUrl(detailInfo.getIconUrl());
        rpkInfo.setAppName(detailInfo.getAppName());
        rpkInfo.setPackageName(detailInfo.getPackageName());
        rpkInfo.setDetailType(detailInfo.getDetailType());
        rpkInfo.setShowDetailUrl(detailInfo.getShowDetailUrl());
        rpkInfo.setExemptionType(detailInfo.getExemptionType());
        rpkInfo.setDetailPopStr("");
        WebsiteAPPDetailsDialog.showDetailsWithConfirm(activity, rpkInfo, new WebsiteAPPDetailsDialog.OpenOnClickListener() {
            @Override
            public void onClick() {
            }
        });
    }

    /**
     * Asynchronous: the detail opens later, from the callback, using the activity captured here. A
     * null or no-data result, an onFail, or an HTTP error opens nothing; the last two only log.
     */
    private static void requestDetailTypeAndOpen(Activity activity, AppDetailInfo detailInfo, String entry) {
        ShareInfoHttpRequest request = new ShareInfoHttpRequest(activity);
        request.requestShareInfo(detailInfo.getPackageName(), new BaseHttpRequest.RequestCallback<ShareInfoResponseBean>() {
            @Override
            public void onSuccess(ShareInfoResponseBean result) {
                if (result == null || result.isNoData()) {
                    return;
                }
                // Server values overwrite the type, URL and exemption type that were copied from
                // the installed item.
                detailInfo.setDetailType(result.getmDetailType());
                detailInfo.setShowDetailUrl(result.getmShowDetailUrl());
                detailInfo.setExemptionType(result.getmExemptionType());
                // Same routing rule as openDetailByType's second branch, but with no further
                // lookup, so a result that is still type 0 goes straight to the detail page.
                if (detailInfo.getDetailType() == 1) {
                    showWebsiteAppDetailDialog(activity, detailInfo);
                } else {
                    openDetailFromInfo(activity, detailInfo, entry);
                }
            }

            @Override
            public void onFail(int responseCode, String msg) {
                FastLogUtils.eF(TAG, "[requestDetailType] requestShareInfo onFail" + msg);
            }

            @Override
            public void onHttpError(int httpCode, @Nullable Throwable result) {
                FastLogUtils.eF(TAG, "[requestDetailType] requestShareInfo onHttpError" + httpCode);
            }
        });
    }

    /**
     * isActivityInvalid.
     * @param context context
     * @return false or true
     */
    public static boolean isActivityInvalid(Context context) {
        // Null context returns true. A context that is not an Activity always returns false. An
        // Activity returns true only while finishing or destroyed. Example: an application context
        // gives false.
        if (context != null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    FastLogUtils.w(TAG, "activity has bean finished, cannot instance:");
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * jumpToHiappMoreFastapps
     * @param context context
     */
    public static void jumpToHiappMoreFastapps(Context context) {
        FastLogUtils.d(TAG, "jumToHiappMoreFastapps");
        // Explicit action intent pinned to the market package, carrying a JSON string extra
        // "openStr" that holds a fixed openId.
        Intent intent = new Intent("com.huawei.appmarket.ext.public");
        JSONObject json = new JSONObject();
        //CHECKSTYLE:OFF
        try {
            json.put("openId", "46");
            intent.putExtra("openStr", json.toString());
            intent.setPackage(appMarketPackageName);
            // No FLAG_ACTIVITY_NEW_TASK is added here, so the caller's context decides which task
            // the market opens in.
            context.startActivity(intent);
        } catch (JSONException e) {
            FastLogUtils.w(TAG, "jump to hiapp json exception.");
        } catch (ActivityNotFoundException e) {
            FastLogUtils.w(TAG, "jumToHiappMoreFastapps ActivityNotFoundException exception.");
        } catch (IllegalArgumentException e) {
            FastLogUtils.w(TAG, "jumToHiappMoreFastapps setPackage exception.");
        }
    }

    /**
     * Open URI in an appropriate app.
     * @param context App context
     * @param uri URI to open
     */
    public static void openUri(Context context, String uri) {
        // Null context or empty URI returns silently.
        if (context == null || TextUtils.isEmpty(uri)) {
            return;
        }
        try {
            Uri cardUri = Uri.parse(uri);
            Intent webIntent = new Intent(Intent.ACTION_VIEW, cardUri);
            context.startActivity(webIntent);
        } catch (Exception ignore) {
            FastLogUtils.i("there is no Browser.");
        }
    }

    /**
     * jumpToManagementPage
     * @param context context
     * @param installedAppItem installedAppItem
     * @param entry entry
     */
    public static void jumpToManagementPage(Context context, final InstalledAppItem installedAppItem, String entry) {
        // The context is not null-checked here; only the item is.
        if (installedAppItem == null) {
            FastLogUtils.eF(TAG, "[jumpToManagementPage] installedAppItem is null");
            return;
        }
        Intent intent = new Intent(context, HistoryAppInfoActivity.class);
        intent.putExtra("app_icon", installedAppItem.getIconUrl());
        intent.putExtra("app_name", installedAppItem.getAppName());
        intent.putExtra("app_package_name", installedAppItem.getPackageName());
        intent.putExtra("app_type", installedAppItem.getAppType());
        intent.putExtra("entry", entry);
        // putRpkDetailExtras returns the intent that gets started, so this assignment must stay or
        // the detail extras may be lost.
        intent = AppUtils.putRpkDetailExtras(
            intent,
            installedAppItem.getDetailType(),
            installedAppItem.getShowDetailUrl(),
            installedAppItem.getExemptionType()
        );

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            FastLogUtils.eF(TAG, "[jumpToManagementPage] ActivityNotFoundException exception");
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context, such as an application
     * context.
     */
    public static void openAppDetailByDeepLink(Context context, Uri deepLinkUri) {
        FastLogUtils.iF(TAG, "openAppDetailByDeepLink");
        Intent intent = new Intent(Intent.ACTION_VIEW, deepLinkUri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            FastLogUtils.wF(TAG, "openAppDetailByDeepLink ActivityNotFoundException exception.");
        }
    }

    public static void openAppMarketDetail(Context context, String appPackageName) {
        openAppDetailByDeepLink(context, Uri.parse(
                "appmarket://details?id=" + appPackageName + "&channelId=" + "hwFastappJump"));
    }

    /**
     * open detail by package name.
     * @param context context
     * @param appPackageName package name
     * @param entry entry
     */
    public static void openAppDetailPage(Context context, String appPackageName, String entry) {
        FastLogUtils.iF(TAG, "openAppDetailPage| appPackageName: " + appPackageName);

        try {
            Intent intent = new Intent();
            intent.setAction("com.huawei.appmarket.intent.action.AppDetail");
            // If setPackage throws, the error is logged and the intent is still started without a
            // package restriction.
            try {
                intent.setPackage(appMarketPackageName);
            } catch (IllegalArgumentException e) {
                FastLogUtils.e(TAG, "setPackage throw");
            }
            intent.putExtra("APP_PACKAGENAME", appPackageName);

            // Coming from the about screen, the detail page starts in a new task that is cleared
            // first.
            if (TextUtils.equals(entry, ABOUT_RPK_ACTIVITY)) {
                FastLogUtils.d(TAG, "open page from about---");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }

            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            FastLogUtils.wF(TAG, "openDetailPage| ActivityNotFoundException exception.");
            openAppMarketDetail(context, appPackageName);
        }
    }

    /**
     * open detail new.
     * @param context context
     * @param appPackageName package name
     * @param appId id
     */
    public static void openNewAppDetailPage(Context context, String appPackageName, String appId) {
        FastLogUtils.iF(TAG, "openNEWAppDetailPage| appPackageName: " + appPackageName + " appId:" + appId);
        AppDetailActivityProtocol protocol = new AppDetailActivityProtocol();
        AppDetailActivityProtocol.Request request = new AppDetailActivityProtocol.Request();
        // The protocol URI is "app|" plus the app id. Example: appId "C100" gives "app|C100".
        request.setUri("app|" + appId);
        //Pass in package name
        request.setPkgName(appPackageName);
        protocol.setRequest(request);
        Dispatcher2 dispatcher = new Dispatcher2("appdetail.activity", protocol);
        // Marks the dispatcher's intent to start in a new, cleared task before the launcher starts
        // it with the given context.
        dispatcher.newIntent()
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Launcher.getInstance()
            .launchWithContext(context, dispatcher);
    }

    /**
     * Differs from jumpToManagementPage in three ways: it returns early on a null context, sends
     * no entry extra, and does not catch a launch failure.
     */
    public static void jumpToHistoryAppInfo(Context context, final InstalledAppItem installedAppItem) {
        if (context == null || installedAppItem == null) {
            return;
        }
        Intent intent = new Intent(context, HistoryAppInfoActivity.class);
        intent.putExtra("app_name", installedAppItem.getAppName());
        intent.putExtra("app_package_name", installedAppItem.getPackageName());
        intent.putExtra("app_type", installedAppItem.getAppType());
        // Prefers the item's local icon and falls back to the icon URL. Example: an empty icon
        // sends getIconUrl().
        if (TextUtils.isEmpty(installedAppItem.getIcon())) {
            intent.putExtra("app_icon", installedAppItem.getIconUrl());
        } else {
            intent.putExtra("app_icon", installedAppItem.getIcon());
        }
        intent = AppUtils.putRpkDetailExtras(
            intent,
            installedAppItem.getDetailType(),
            installedAppItem.getShowDetailUrl(),
            installedAppItem.getExemptionType()
        );
        context.startActivity(intent);
    }
}
