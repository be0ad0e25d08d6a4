/*
 * Handles quick-app router.push requests and related host callbacks. routerPush sends one settings
 * URI straight to the app's info page and wraps any other URI in a TransitActivity intent. That
 * intent, like the one from startTransitActivity, goes to JumpToOtherAppManager together with this
 * object as its dialog callback, so confirm later launches the jump or cancel drops it. The
 * remaining methods forward to preference, database, sign-request and anti-addiction helpers.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.fastapp.app.databasemanager.FastAppDBManager;
import com.huawei.fastapp.app.databasemanager.InstalledAppItem;
import com.huawei.fastapp.app.helper.AntiAddictionHelper;
import com.huawei.fastapp.app.management.ui.HistoryAppInfoActivity;
import com.huawei.fastapp.app.management.ui.TransitActivity;
import com.huawei.fastapp.app.storage.sharedpreferences.FastAppPreferences;
import com.huawei.fastapp.app.utils.ActivityUtil;
import com.huawei.fastapp.app.utils.AppUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.QuickAppManager;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickgame.quickmodule.utils.DeviceInfoUtil;
import com.huawei.quickgame.quickmodule.utils.JumpToOtherAppManager;

/**
 *  实现router.push相关的跳转接口
 *
 */

public class RouterAdapter implements CommonAdapter, JumpToOtherAppManager.IDialogCallback{

    @Override
    public boolean routerPush(Context context, String packageName, Uri uri) {
        // With no URI there is nothing to route, so false is returned and nothing is launched.
        if (uri == null) {
            return false;
        }

        String scheme = uri.getScheme();
        String path = uri.getPath();

        // 是否为权限管理设置页
        boolean isGrant = false;
        if ("hap".equalsIgnoreCase(scheme) && "settings".equalsIgnoreCase(uri.getHost())
                && "/permission_manager".equalsIgnoreCase(path)) {
            isGrant = true;
        }
        // This page opens directly with no confirmation dialog, and true is returned even if
        // jumpToFastAppInfo finds no record or fails.
        if (isGrant) {
            jumpToFastAppInfo(context, packageName);
            return true;
        }

        // The URI travels as intent data to TransitActivity in the quick-app package. The extras
        // record the load source as that package name plus "_url", along with the calling quick
        // app's package.
        Intent intent = new Intent(context, TransitActivity.class);
        intent.setData(uri);
        try {
            intent.setPackage(QuickAppManager.getPackageName());
            intent.putExtra("rpk_load_source", QuickAppManager.getPackageName() + "_url");
            intent.putExtra("__SRC_QUICKAPP_PACKAGENAME__", packageName);
            // 调用弹窗提示，确认后调用confirm方法
            JumpToOtherAppManager.getInstance().showDialogForJump(intent, context, uri, 6, this);

        } catch (ActivityNotFoundException | IllegalArgumentException anfe) {
            FastLogUtils.e("CommonAdapter", "start activity throw");
        }
        // This path returns false even after the dialog was requested, because the real start
        // happens later in confirm; startTransitActivity reports the same step as true.
        return false;
    }

    @Override
    public void requestAgSign(Context ctx, String packageName, JSCallback callback) {
        StartupRequestUtils.requestAgSign(ctx, packageName, callback);
    }

    /**
     * Looks up the installed record for the package and returns quietly when there is none. Auto
     * devices get the detail intent from ActivityUtil, and the method returns if that is null;
     * other devices get a HistoryAppInfoActivity intent carrying icon, name, package, type and
     * detail extras. Any exception is caught and logged.
     */
    private void jumpToFastAppInfo(final Context context, final String packageName) {
        try {
            FastAppDBManager dbManager = new FastAppDBManager(context);
            InstalledAppItem quickApp = dbManager.queryInstalledAppByName(packageName);
            if (quickApp == null) {
                return;
            }

            Intent intent = null;
            if (DeviceInfoUtil.isAutoDevice(context)) {
                intent = ActivityUtil.getDetailIntent(context, quickApp);
                if (intent == null) {
                    return;
                }
            } else {
                intent = new Intent(context, HistoryAppInfoActivity.class);
                intent.putExtra("app_icon", quickApp.getIcon());
                intent.putExtra("app_name", quickApp.getAppName());
                intent.putExtra("app_package_name", quickApp.getPackageName());
                intent.putExtra("app_type", quickApp.getAppType());
                // The intent returned by putRpkDetailExtras replaces the local one, and that
                // returned intent is the one started.
                intent = AppUtils.putRpkDetailExtras(intent, quickApp.getDetailType(), quickApp.getShowDetailUrl(),
                        quickApp.getExemptionType());
            }
            context.startActivity(intent);
        } catch (Exception e) {
            FastLogUtils.e("jumpFastappInfo fail");
        }
    }

    /**
     * Changes the caller's intent in place, pointing it at TransitActivity in the quick-app
     * package and reusing its data URI for the dialog. True means the dialog was requested, not
     * that an activity started.
     */
    @Override
    public boolean startTransitActivity(Context context, Intent intent) {
        try {
            intent.setClass(context, TransitActivity.class);
            intent.setPackage(QuickAppManager.getPackageName());
            // 调用弹窗提示，确认后调用confirm方法
            JumpToOtherAppManager.getInstance().showDialogForJump(intent, context, intent.getData(), 6, this);
            return true;
        } catch (ActivityNotFoundException | IllegalArgumentException anfe) {
            FastLogUtils.e("CommonAdapter", "start activity throw");
        }
        return false;
    }

    @Override
    public String getWebViewProtectStatus(Context context) {
        // "value_allowed" is returned when nothing is stored under the key.
        FastAppPreferences preferenceProvider = FastAppPreferences.getInstance(context);
        return preferenceProvider.getStringByProvider("key_webview_protect_content_status",
                "value_allowed");
    }

    @Override
    public String getAppName(Context context, String packageName) {
        return AppUtils.getAppName(context, packageName);
    }

    @Override
    public int getRpkType(Context context, String packageName) {
        // Returns -1 when the package has no installed record; otherwise returns the stored rpk
        // type.
        FastAppDBManager dbManager = new FastAppDBManager(context);
        InstalledAppItem quickApp = dbManager.queryInstalledAppByName(packageName);
        if (quickApp == null) {
            return -1;
        }
        return quickApp.getRpkType();
    }

    @Override
    public void exitGame(Activity activity,String pkgName) {
        AntiAddictionHelper.INSTANCE.exitGame(activity, pkgName);
    }

    @Override
    public void confirm(Context context, Intent intent, int type) {
        // Only ActivityNotFoundException is caught, and its log names the target package when the
        // intent has one; any other exception reaches the caller.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            String pkg = intent.getPackage();
            String jumpPackage = TextUtils.isEmpty(pkg) ? "" : " jump package = " + pkg;
            FastLogUtils.eF("CommonAdapter", "router.push activity not found." + jumpPackage);
        }
    }

    @Override
    public void cancel(Context context, int type) {
        // A cancelled jump starts nothing and is only logged.
        FastLogUtils.d("CommonAdapter", " router.push cancel jump");
    }
}
