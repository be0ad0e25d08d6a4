package com.tortetia.litegames;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.app.bean.AppInfo;
import com.huawei.fastapp.app.databasemanager.FastAppDBManager;
import com.huawei.fastapp.app.databasemanager.InstalledAppItem;
import com.huawei.fastapp.app.utils.BitmapUtils;
import com.huawei.fastapp.distribute.rpkload.RpkLoader;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the installed-app row of the running app in step with what the page reports at run time:
 * the icon an H5 app's page announces and the title set through the nav bar.
 */
public final class InstallDbHelper {
    private static final String TAG = "InstallDbHelper";

    private InstallDbHelper() {
    }

    /**
     * While the page runs (isActivityStop false) the icon only goes to the recent-tasks entry;
     * when the activity stops it is written to the installed-app row as icon and processed icon.
     * Icons for another package than the running app are ignored.
     */
    public static void saveAppIcon(Context context, AppInfo appInfo, String pkgName, String iconPath, Bitmap icon,
        boolean isActivityStop, RpkLoader loader) {
        if (appInfo == null || icon == null || TextUtils.isEmpty(pkgName)
            || !pkgName.equals(appInfo.getPackageName())) {
            FastLogUtils.w(TAG, "saveAppIcon ignored: " + pkgName);
            return;
        }
        if (!isActivityStop) {
            if (context instanceof Activity) {
                ((Activity) context).setTaskDescription(
                    new ActivityManager.TaskDescription(appInfo.getAppName(), icon));
            }
            return;
        }
        final Context appContext = context.getApplicationContext();
        final String iconData = BitmapUtils.bitmapToBase64(context, icon);
        FastLogUtils.d(TAG, "save icon " + iconPath + " for " + pkgName);
        BackgroundExecutor.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                FastAppDBManager dbManager = new FastAppDBManager(appContext);
                InstalledAppItem item = dbManager.queryInstalledAppByName(pkgName);
                if (item == null) {
                    FastLogUtils.w(TAG, "no installed row for " + pkgName);
                    return;
                }
                item.setIcon(iconData);
                item.setIconProcess(iconData);
                List<InstalledAppItem> items = new ArrayList<>();
                items.add(item);
                dbManager.insertInstalledApps(items);
            }
        });
        loader.saveAppInfo(context, appInfo);
    }

    /**
     * Stores the "appName" of a setNavBarTitle call as the app's name, in the loader's app info
     * and in the installed-app row. An empty name changes nothing.
     */
    public static void updateNavTitle(Context context, AppInfo appInfo, JSONObject params, RpkLoader loader) {
        if (appInfo == null || params == null) {
            return;
        }
        final String appName = params.getString("appName");
        if (TextUtils.isEmpty(appName)) {
            return;
        }
        appInfo.setAppName(appName);
        loader.saveAppInfo(context, appInfo);
        final String pkgName = appInfo.getPackageName();
        final Context appContext = context.getApplicationContext();
        BackgroundExecutor.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                FastAppDBManager dbManager = new FastAppDBManager(appContext);
                InstalledAppItem item = dbManager.queryInstalledAppByName(pkgName);
                if (item != null && !appName.equals(item.getAppName())) {
                    item.setAppName(appName);
                    List<InstalledAppItem> items = new ArrayList<>();
                    items.add(item);
                    dbManager.insertInstalledApps(items);
                }
            }
        });
    }
}
