/*
 * Supplies the host-side behaviour the quick-app framework asks for: opening URIs and intents,
 * showing installed-app detail pages, answering installed-app database lookups, and sending
 * notifications and shares. URI and transit jumps go through JumpToOtherAppManager, which shows a
 * jump dialog and calls back into this class. There, confirm starts the prepared intent and cancel
 * only logs. Each database lookup opens a new FastAppDBManager. Several callbacks have empty
 * bodies, and several checks return fixed values.
 */
package com.huawei.fastapp.commons.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.WindowManager;

import com.huawei.fastapp.api.module.notification.NotificationTool;
import com.huawei.fastapp.app.ag.utils.StartupRequestUtils;
import com.huawei.fastapp.app.base.interfac.AsyncCallBack;
import com.huawei.fastapp.app.databasemanager.FastAppDBManager;
import com.huawei.fastapp.app.databasemanager.InstalledAppItem;
import com.huawei.fastapp.app.helper.AntiAddictionHelper;
import com.huawei.fastapp.app.management.ui.HistoryAppInfoActivity;
import com.huawei.fastapp.app.management.ui.TransitActivity;
import com.huawei.fastapp.app.share.ShareDialogActivity;
import com.huawei.fastapp.app.bi.ShareBISrc;
import com.huawei.fastapp.app.storage.sharedpreferences.FastAppPreferences;
import com.huawei.fastapp.app.utils.AppUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickgame.quickmodule.api.module.deeplink.DeeplinkUtils;
import com.huawei.quickgame.quickmodule.utils.JumpToOtherAppManager;
import com.huawei.quickapp.QuickAppManager;

import java.util.Map;

/**
 * common adapter
 */
public class CommonAdapter implements ICommonAdapter, JumpToOtherAppManager.IDialogCallback {
    private static final String TAG = "CommonAdapter";

    /**
     * Extra key for the load source. handleUri fills it with the quick-app package name plus the
     * suffix _url.
     */
    private static final String RPK_LOAD_SOURCE_KEY = "rpk_load_source";

    private static final String SETTINGS_HOST = "settings";

    private static final String PERMISSION_MANAGER_PATH = "/permission_manager";

    private static final String LOCATION_SOURCE_MANAGER_PATH = "/location_source_manager";
    @Override
    public void onInit(Context context) {

    }
    @Override
    public void onAppEvent(Context context, String appId, String type) {
    }

    @Override
    public void onAppClosed(Context context, String packageName) {

    }

    /**
     * Signing is handed to StartupRequestUtils together with the callback; this method adds
     * nothing.
     */
    @Override
    public void requestSign(Context context, String verityData, final JSCallback jsCallback) {
        StartupRequestUtils.requestSign(context, verityData, jsCallback);
    }

    @Override
    public boolean isRpkAllowed(Context context) {
        return false;
    }

    /**
     * Returns true only for the permission-manager deep link. A null URI gives false. Every other
     * URI is handed to the jump dialog but still reports false, because the jump itself happens
     * later in confirm.
     */
    @Override
    public boolean handleUri(Context context, String callingPackage, Uri uri) {
        if (uri == null) {
            return false;
        }

        String uriScheme = uri.getScheme();
        String path = uri.getPath();

        // hap://settings/permission_manager opens the app info page of the calling quick app
        if ("hap".equalsIgnoreCase(uriScheme)
                && SETTINGS_HOST.equalsIgnoreCase(DeeplinkUtils.getHostFromUri(uri))
                && PERMISSION_MANAGER_PATH.equalsIgnoreCase(path)) {
            jumpFastappInfo(context, callingPackage);
            return true;
        }

        // Every other URI is routed to TransitActivity inside the quick-app package.
        Intent intent = new Intent(context, TransitActivity.class);
        intent.setData(uri);
        try {
            intent.setPackage(QuickAppManager.getPackageName());
            intent.putExtra(RPK_LOAD_SOURCE_KEY, QuickAppManager.getPackageName() + "_url");
		    // Records the calling quick app's package on the intent.
		    intent.putExtra("__SRC_QUICKAPP_PACKAGENAME__", callingPackage);

            // This class is the dialog callback, so the activity is started in confirm only if the
            // user accepts.
            JumpToOtherAppManager.getInstance().showDialogForJump(intent, context, uri, 6, this);
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            FastLogUtils.e(TAG, "start activity throw");
        }
        return false;
    }

    /**
     * Opens the detail page for the installed record of packageName and does nothing when there is
     * no record. It builds the same extras as queryRpkInstallItem, but any exception from the
     * database or the start is logged instead of propagated.
     */
    private void jumpFastappInfo(Context context, String packageName) {
        try {
            FastAppDBManager manager = new FastAppDBManager(context);
            InstalledAppItem installedAppItem = manager.queryInstalledAppByName(packageName);
            if (installedAppItem != null) {
                Intent intent = new Intent(context, HistoryAppInfoActivity.class);
                intent.putExtra("app_icon", installedAppItem.getIcon());
                intent.putExtra("app_name", installedAppItem.getAppName());
                intent.putExtra("app_package_name", installedAppItem.getPackageName());
                intent.putExtra("app_type", installedAppItem.getAppType());
                // putRpkDetailExtras returns the intent to use, so its result replaces the local
                // variable.
                intent = AppUtils.putRpkDetailExtras(intent, installedAppItem.getDetailType(),
                        installedAppItem.getShowDetailUrl(), installedAppItem.getExemptionType());
                context.startActivity(intent);
            }
        } catch (Exception e) {
            FastLogUtils.e("jumpFastappInfo fail");
        }
    }

    @Override
    public void queryRpkInstallItem(Context context, String packageName) {
        // Returns silently on a null context or an empty name. Unlike jumpFastappInfo, a database
        // or start failure here is not caught.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        FastAppDBManager manager = new FastAppDBManager(context);
        InstalledAppItem item = manager.queryInstalledAppByName(packageName);
        FastLogUtils.d(TAG, "queryRpkInstallItem pkgName=" + packageName
                + " result is null == " + (item == null));
        if (item != null) {
            Intent intent = new Intent(context, HistoryAppInfoActivity.class);
            intent.putExtra("app_icon", item.getIcon());
            intent.putExtra("app_name", item.getAppName());
            intent.putExtra("app_package_name", item.getPackageName());
            intent.putExtra("app_type", item.getAppType());
            intent = AppUtils.putRpkDetailExtras(intent, item.getDetailType(), item.getShowDetailUrl(),
                    item.getExemptionType());
            context.startActivity(intent);
        }
    }

    @Override
    public String getAppName(Context context, String pkgName) {
        return AppUtils.getAppName(context, pkgName);
    }

    @Override
    public int getRpkType(Context context, String pkgName) {
        FastAppDBManager manager = new FastAppDBManager(context);
        InstalledAppItem item = manager.queryInstalledAppByName(pkgName);
        // -1 marks a package with no installed record; otherwise the stored rpk type is returned.
        if (item == null) {
            return -1;
        }

        return item.getRpkType();
    }

    @Override
    public void exitGame(Activity activity, String pkgName) {
        AntiAddictionHelper.INSTANCE.exitGame(activity, pkgName);
    }

    @Override
    public void cancel(Context context, int requestId) {
        // The user declined the jump dialog, so only a log line is written. The request id is
        // unused.
        FastLogUtils.d(TAG, " router.push cancel jump");
    }

    @Override
    public void confirm(Context context, Intent jumpIntent, int requestId) {
        // The user accepted the dialog. If no activity matches, the failure is logged, naming the
        // target package when one is set, and is not rethrown.
        try {
            context.startActivity(jumpIntent);
        } catch (ActivityNotFoundException e) {
            String pkgName = jumpIntent.getPackage();
            FastLogUtils.eF(TAG, "router.push activity not found." + (TextUtils.isEmpty(pkgName) ? "" :
                    " jump package = " + pkgName));
        }
    }

    @Override
    public String getWebviewProtectStatus(Context context) {
        String strKey = "key_webview_protect_content_status";
        // Read through the preferences provider. When no value is stored, the result is
        // value_allowed.
        return FastAppPreferences.getInstance(context)
                .getStringByProvider(strKey, "value_allowed");
    }

    @Override
    public void reportEvent(Context context, String eventId, String reason, String status, String desc) {

    }

    @Override
    public void sendNotification(Context context, String pkgName, String launchPage, String title,
            String content) {
        NotificationTool.sendNotification(context, pkgName, launchPage, title, content);
    }

    @Override
    public boolean isSupported(Context context, String pkgName) {
        return false;
    }

    /**
     * Reuses the caller's intent, redirecting it to TransitActivity in the quick-app package. It
     * returns true once the dialog is requested, not when an activity starts, and returns false
     * only if preparing the request throws.
     */
    @Override
    public boolean jumpToTransit(Context context, Intent from) {
        try {
            from.setClass(context, TransitActivity.class);
            from.setPackage(QuickAppManager.getPackageName());

            JumpToOtherAppManager.getInstance().showDialogForJump(from, context, from.getData(), 6, this);
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            FastLogUtils.e(TAG, "start activity throw");
            return false;
        }
        return true;
    }

    @Override
    public WindowManager getWindowManager(Activity activity) {
        // A null activity gives null rather than throwing.
        return activity != null ? activity.getWindowManager() : null;
    }

    @Override
    public void share(Context context, String packageName, String title, String path,
            String imageUrl, String from) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        // Only the package name is passed on: title, path, imageUrl and from are not used, and the
        // share source is fixed to the quick-service constant.
        ShareDialogActivity.start(context, packageName, 0, null, ShareBISrc.SHARE_QUICK_SERVICE);
    }

    @Override
    public boolean isInstallItemNeedUpdate(Context context, String pkgName) {
        // A missing record or a failed lookup counts as no update needed.
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return false;
        }
        try {
            InstalledAppItem item = new FastAppDBManager(context).queryInstalledAppByName(pkgName);
            // Any non-zero flag counts here, whereas DataBaseAdapter.needsUpdate requires exactly
            // 1.
            return item != null && item.getNeedUpdate() != 0;
        } catch (Throwable e) {
            FastLogUtils.e(TAG, "isInstallItemNeedUpdate failed");
            return false;
        }
    }

    @Override
    public void checkStatus(Context context, String pkgName, AsyncCallBack<Boolean> callback) {

    }

    @Override
    public void setPermissionReasons(Context context, String pkgName, Map<String, String> jsonMap) {

    }

}
