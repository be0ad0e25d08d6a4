/*
 * Implements the open-app hook: for the requested app it looks up an installed record of the app's
 * URL in the local database. If one exists, that record is removed through HistoryManager and the
 * entry activity is started from the removal callback, after a two-second wait when the app's
 * recorded process is still alive. With no record the activity starts at once. Starting builds an
 * ACTION_MAIN entry intent with the app's load details, reports code 0 to the callback and hides
 * the loading bar on a BaseLoaderActivity host.
 */
package com.huawei.fastapp.api.module;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.fastapp.R;
import com.huawei.fastapp.api.service.apptoolkit.OpenAppHook;
import com.huawei.fastapp.api.service.apptoolkit.OpenAppInfo;
import com.huawei.fastapp.api.service.apptoolkit.OpenCallback;
import com.huawei.fastapp.app.BaseLoaderActivity;
import com.huawei.fastapp.app.databasemanager.AppProcessItem;
import com.huawei.fastapp.app.databasemanager.FastAppDBManager;
import com.huawei.fastapp.app.databasemanager.InstalledAppItem;
import com.huawei.fastapp.app.management.model.HistoryManager;
import com.huawei.fastapp.app.management.model.ILoadCallback;
import com.huawei.fastapp.app.processManager.GetProcessNameTask;
import com.huawei.fastapp.app.processManager.RpkLoaderEntryConstant;
import com.huawei.fastapp.commons.envi.EnviUtils;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QAEnvironment;

import java.util.List;

public class OpenAppModule implements OpenAppHook, RpkLoaderEntryConstant {
    private static final String TAG = "OpenAppModule";

    /**
     * Wait in milliseconds before relaunching an app whose process is still running.
     */
    private static final long DELAY_MILLIS = 2000;

    public static final String NO_UNREGISTER_DOWNLOAD_CALLBACK = "no_unregister_download_callback";

    /**
     * Finds the stored process name and pid for appUrl among the database's process records, then
     * returns true only if a live process matches both; no record, an empty name or a pid of 0
     * counts as not running.
     */
    private boolean isAppProcessRunning(Context context, FastAppDBManager dbManager, String appUrl) {
        List<AppProcessItem> appProcessItems = dbManager.queryAllWidgets();
        if (appProcessItems == null || appProcessItems.isEmpty()) {
            return false;
        }

        String processName = null;
        int processId = 0;
        List<ActivityManager.RunningAppProcessInfo> processInfos = GetProcessNameTask.getAliveProcesses(context);
        for (AppProcessItem processItem : appProcessItems) {
            String packageName = processItem.getPackageName();
            // The first record whose package name equals appUrl is used.
            if (appUrl.equals(packageName)) {
                processName = processItem.getProcessName();
                processId = processItem.getProcessId();
                break;
            }
        }

        if (TextUtils.isEmpty(processName) || processId == 0) {
            return false;
        }

        // Both name and pid must match, so a live process that has the same name under another pid
        // is not counted.
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
            if (processName.equals(processInfo.processName)
                    && processId == processInfo.pid) {
                return true;
            }
        }

        return false;
    }

    /**
     * Only a BaseLoaderActivity host has the loading bar; other contexts are left untouched.
     */
    private void setLoadingVisible(Context context, boolean isVisible) {
        if (context instanceof BaseLoaderActivity) {
            BaseLoaderActivity activity = CommonUtils.checkedCast(
                    context, BaseLoaderActivity.class, true);
            activity.setLoadingBarVisible(isVisible);
        }
    }

    private void startAppActivity(Context context, OpenAppInfo appInfo, OpenCallback openCallback) {
        FastLogUtils.i(TAG, "startActivity");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        EnviUtils.prepareEntryIntent(context, intent);
        // NEW_TASK with CLEAR_TASK starts the entry in a fresh task, clearing any activities
        // already in that task; NEW_TASK also lets a non-activity context start it.
        intent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        if (appInfo != null) {
            // In apk loader mode a debugmode extra of 2 is set; otherwise a flag asks the target
            // not to unregister its download callback.
            if(QAEnvironment.isApkLoader()){// apk loader mode
                intent.putExtra("debugmode",2);
            }else{// not unregister download callback
                intent.putExtra(NO_UNREGISTER_DOWNLOAD_CALLBACK, true);
            }
            // Extras are filled from OpenAppInfo exactly as paired here: path from the version,
            // package from the URL, hash from the package and source from the title.
            intent.putExtra("rpk_load_path", appInfo.getAppVersion());
            intent.putExtra("rpk_load_package", appInfo.getAppUrl());
            intent.putExtra("rpk_load_hash", appInfo.getAppPackage());
            intent.putExtra("rpk_load_source", appInfo.getAppTitle());
        }
        context.startActivity(intent);

        // Code 0 is reported as soon as startActivity returns, before the started activity has
        // run.
        openCallback.onResult(0, null);
        setLoadingVisible(context, false);
    }

    @Override
    public void openApp(Context context, OpenAppInfo appInfo, OpenCallback openCallback) {
        FastLogUtils.i(TAG, "openApp");
        FastAppDBManager dbManager = new FastAppDBManager(context);
        // appInfo is used here without a check, so openApp needs it non-null even though
        // startAppActivity accepts null.
        String appUrl = appInfo.getAppUrl();
        InstalledAppItem currentAppInfo = dbManager.queryInstalledAppByName(appUrl);
        if (currentAppInfo != null) {
            // activity stays null when context is not an Activity, and that null is passed to
            // deleteApp as is.
            Activity activity = null;
            if (context instanceof Activity) {
                activity = (Activity) context;
            }
            boolean isRunning = isAppProcessRunning(context, dbManager, appUrl);
            // The loading bar is shown only when a delayed start is coming; startAppActivity hides
            // it again.
            if (isRunning) {
                setLoadingVisible(context, true);
            }
            // The launch happens only inside onRecordRemoved, so the open callback is answered
            // only after deleteApp reports the record removed.
            HistoryManager.getInstance().deleteApp(activity,
                    currentAppInfo, new ILoadCallback() {
                        @Override
                        public boolean onRecordRemoved(String appVer, String appRpk) {
                            if (isRunning) {
                                // new Handler() binds to the calling thread's looper, so
                                // onRecordRemoved must run on a looper thread; the start then runs
                                // DELAY_MILLIS, 2000 ms, later.
                                new Handler().postDelayed(
                                        () ->
                                                startAppActivityFromCallback(context, appInfo, openCallback), DELAY_MILLIS);
                            } else {
                                startAppActivity(context, appInfo, openCallback);
                            }
                            return true;
                        }

                        @Override
                        public boolean onListUpdated(List<InstalledAppItem> list) {
                            return false;
                        }

                        private void startAppActivityFromCallback(Context context, OpenAppInfo appInfo, OpenCallback openCallback) {
                            startAppActivity(context, appInfo, openCallback);
                        }
                    });
        } else {
            // With no installed record the app starts immediately, leaving history and the loading
            // bar untouched.
            startAppActivity(context, appInfo, openCallback);
        }
    }

    @Override
    public int getTitleResId() {
        return R.string.V6;
    }
}
