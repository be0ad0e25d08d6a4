/*
 * Manages one history app's stored data for a screen: clearing its cache, deleting it fully,
 * stopping its process, loading its permissions and storage sizes, and changing permission levels.
 * Every public operation except stopAppProcess and the callback setters posts a Runnable to
 * BackgroundExecutor. Results come back as Messages to a UIHandler on the main looper, which drops
 * them once the activity is destroyed and otherwise routes them through dispatchMessage to the
 * registered IAppInfoCallback. dbManager is created lazily under a lock on this instance, and
 * permissions and appLabels are written by a worker and read on the main thread.
 */
package com.huawei.fastapp.app.management.model;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.fastapp.api.configuration.I18nProviderInternal;
import com.huawei.fastapp.api.module.hwpush.PushTool;
import com.huawei.fastapp.api.permission.DynamicPermission;
import com.huawei.fastapp.api.permission.PermissionInfo;
import com.huawei.fastapp.app.cachemanager.CacheManager;
import com.huawei.fastapp.app.cachemanager.HbsWebViewDataManager;
import com.huawei.fastapp.app.databasemanager.AppProcessItem;
import com.huawei.fastapp.app.databasemanager.FastAppDBManager;
import com.huawei.fastapp.app.databasemanager.InstalledAppItem;
import com.huawei.fastapp.app.engine.AppLifetimeManager;
import com.huawei.fastapp.app.management.ui.HistoryAppInfoActivity;
import com.huawei.fastapp.app.ui.menuview.FloatMenuView;
import com.huawei.fastapp.extendsdk.ExtendSDKRegister;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ProcessUtils;
import com.tortetia.litegames.GameRouterHub;
import com.tortetia.litegames.DataCleaner;
import com.tortetia.litegames.BiEventManager;
import com.tortetia.litegames.BackgroundExecutor;

import java.util.List;
import java.util.Map;

/**
 * 历史数据的管理类
 * 提供卸载应用、读取应用信息等功能
 */
public class BaseAppInfoManager {
    /**
     * Only this value selects full deletion in removeApp; every other value, including
     * STORAGE_TYPE_CLEAR_CACHE, clears the cache.
     */
    public static final int STORAGE_TYPE_DELETE = 110;

    public static final int STORAGE_TYPE_CLEAR_CACHE = 111;

    private static final String LOG_TAG = "HistoryManager";

    private static final int MSG_DATA_CLEAR = 12;

    private static final int MSG_SIZE_LOADED = 13;

    private static final int MSG_INFO_LOADED = 14;

    private static final int MSG_LOAD_INFO = 15;

    private static final String KEY_DATA_SIZE = "msg_bunlde_data_size";

    private static final String KEY_CACHE_SIZE = "msg_bunlde_cace_size";

    /**
     * Created on first use by removeAppFully, loadAppInfo or stopAppProcess, each guarding
     * creation with synchronized on this instance so concurrent workers build at most one.
     */
    private FastAppDBManager dbManager;
    private Activity activity;
    /**
     * Set only when the activity is a HistoryAppInfoActivity; it stays null otherwise, and
     * clearAppCache then clears nothing.
     */
    private String hostType;
    private UIHandler uiHandler;
    /**
     * May be null; dispatchMessage checks it before every call, so results arriving after
     * clearCallback are discarded.
     */
    private IAppInfoCallback callback;
    /**
     * Written by the loadAppInfo worker and read on the main thread when MSG_INFO_LOADED is
     * handled; the message itself carries no payload.
     */
    private List<PermissionInfo> permissions;
    private Map<String, String> appLabels;

    public BaseAppInfoManager(Activity activity) {
        this.activity = activity;
        if (activity instanceof HistoryAppInfoActivity) {
            hostType = ((HistoryAppInfoActivity) activity).C5();
        }
        // Bound to the main looper, so callback methods run on the UI thread whichever worker
        // posted the message.
        uiHandler = new UIHandler(Looper.getMainLooper());
    }

    /**
     * 清除缓存
     * @param packageName app package name
     */
    private void clearAppCache(final String packageName) {
        Runnable cleanCacheRunnable = new Runnable() {
            @Override
            public void run() {
                // A null or empty hostType skips all clearing. "fastapp" and "webapp" clear cache,
                // data, SQLite and preferences, and any other host type clears only host data.
                if (!TextUtils.isEmpty(hostType)) {
                    if (hostType.equals("fastapp")
                            || hostType.equals("webapp")) {
                        CacheManager.clearAppCache(activity, packageName);
                        DataCleaner.clearAppData(activity, packageName);
                        DataCleaner.clearAppSqlite(activity, packageName);
                        CacheManager.clearAppPrefs(activity, packageName);
                    } else {
                        DataCleaner.clearHostData(activity, packageName);
                    }
                }
            }
        };
        BackgroundExecutor.getExecutor().execute(cleanCacheRunnable);
    }

    /**
     * 彻底删除应用
     * @param packageName app package name
     */
    private void removeAppFully(final String packageName, IExitCallback exitCallback) {
        Runnable deleteRunnable = new Runnable() {
            @Override
            public void run() {
                // Locks the outer instance, the same monitor loadAppInfo and stopAppProcess use,
                // so only one FastAppDBManager is created.
                synchronized (BaseAppInfoManager.this) {
                    if (dbManager == null) {
                        dbManager = new FastAppDBManager(activity);
                    }
                }
                CacheManager.clearAppCache(activity, packageName);
                CacheManager.clearAppFiles(activity, packageName);
                CacheManager.clearAppMassFiles(activity, packageName);
                CacheManager.clearAppCacheAlt(activity, packageName);
                CacheManager.clearAppFilesSecondary(activity, packageName);
                CacheManager.clearAppMassFilesAlt(activity, packageName);
                DataCleaner.clearAppData(activity, packageName);
                DataCleaner.clearAppFilesExtra(activity, packageName);
                CacheManager.clearAppDataBase(activity, packageName);
                DataCleaner.clearAppSqlite(activity, packageName);
                CacheManager.clearAppPrefs(activity, packageName);
                PushTool.INSTANCE.unsubscribePushAsync(packageName);
                FloatMenuView.clearFloatMenu(activity, packageName);
                HbsWebViewDataManager.clearWebViewData(GameRouterHub.getAppContext(), packageName);
                new DynamicPermission(activity).clearPermissions(packageName);
                // The exit callback runs on this worker thread, after files, push subscription,
                // float menu, web view data and permissions are cleared, and before the database
                // record is deleted.
                exitCallback.onExit(activity, packageName);
                dbManager.deleteAppItem(packageName);
                // Only an app that AppLifetimeManager reports as running is sent a destroyed
                // notification.
                if (AppLifetimeManager.getInstance().isAppRunning(packageName)) {
                    AppLifetimeManager.getInstance()
                            .sendAppDestroyed(activity, packageName);
                }
                ExtendSDKRegister.dispatchAppDelete(activity, packageName);
                // 发送消息，重新加载应用信息
                Message msg = Message.obtain();
                msg.what = MSG_LOAD_INFO;
                // The package name travels in obj; dispatchMessage checks that it is a String
                // before calling loadAppInfo on the main thread, which hands the work back to a
                // worker.
                msg.obj = packageName;
                uiHandler.sendMessage(msg);
                BiEventManager.getInstance().reportEvent(activity, packageName, "delData");
            }
        };
        BackgroundExecutor.getExecutor().execute(deleteRunnable);
    }

    private void dispatchMessage(Message message) {
        switch (message.what) {
            case MSG_SIZE_LOADED:
                // Both sizes are unpacked from the Bundle by key, and a missing key reads as 0.
                // The callback takes data size before cache size.
                long cacheSize = message.getData().getLong(KEY_CACHE_SIZE);
                long dataSize = message.getData().getLong(KEY_DATA_SIZE);
                if (callback != null) {
                    callback.onSizeInfo(dataSize, cacheSize);
                }
                break;
            case MSG_INFO_LOADED:
                if (callback != null) {
                    // Passes whatever the latest loadAppInfo run stored; appLabels is null when
                    // that app had no installed record.
                    callback.onPermissionsLoaded(permissions, appLabels);
                }
                break;
            case MSG_LOAD_INFO:
                Object packageName = message.obj;
                if (packageName instanceof String) {
                    loadAppInfo((String) packageName);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 卸载应用
     * @param packageName app package name
     * @param storageType 110 彻底删除，其它值清除缓存
     */
    public void removeApp(String packageName, int storageType, IExitCallback exitCallback) {
        // For example, 110 runs removeAppFully, while 111 or any other value runs clearAppCache.
        // The exit callback is used only on the full-deletion path.
        if (storageType == STORAGE_TYPE_DELETE) {
            removeAppFully(packageName, exitCallback);
        } else {
            clearAppCache(packageName);
        }
    }

    /**
     * 读取应用的权限信息
     * @param packageName packagename
     */
    public void loadAppInfo(final String packageName) {
        Runnable loadInfoRunnable = new Runnable() {
            @Override
            public void run() {
                DynamicPermission pm = new DynamicPermission(activity);
                // Permissions are always refreshed. If there is no installed record, appLabels
                // is cleared.
                permissions = pm.getPermissionList(packageName);
                synchronized (BaseAppInfoManager.this) {
                    if (dbManager == null) {
                        dbManager = new FastAppDBManager(activity);
                    }
                }

                // With no installed record, appLabels is reset to null so stale labels from
                // another package are not reported.
                InstalledAppItem item = dbManager.getInstalledApp(packageName);
                if (item != null) {
                    appLabels = item.getPermissionReasons();
                    long startTime = System.currentTimeMillis();
                    // Translation through I18nProviderInternal runs only for a non-empty map. The
                    // logged time is measured either way, so it is near zero when translation is
                    // skipped.
                    if (appLabels != null && !appLabels.isEmpty()) {
                        I18nProviderInternal i18nInternal = new I18nProviderInternal(packageName);
                        appLabels = i18nInternal.translateMap(appLabels);
                    }
                    FastLogUtils.d(LOG_TAG, "I18nProvider.use total time:"
                            + (System.currentTimeMillis() - startTime));
                } else {
                    appLabels = null;
                }
                Message message = Message.obtain();
                message.what = MSG_INFO_LOADED;
                uiHandler.sendMessage(message);
            }
        };
        BackgroundExecutor.getExecutor().execute(loadInfoRunnable);
    }

    /**
     * 加载应用的缓存、数据大小
     * @param packageName fastapp package name
     */
    public void loadCacheSize(final String packageName) {
        Runnable loadSizeRunnable = new Runnable() {
            @Override
            public void run() {
                // Both sizes are measured on the worker and sent in one message under separate
                // keys.
                long dataSize = CacheManager.getAppDataSize(activity, packageName);
                long cacheSize = CacheManager.getAppCacheSize(activity, packageName);
                Message message = Message.obtain();
                message.what = MSG_SIZE_LOADED;
                Bundle bundle = new Bundle();
                bundle.putLong(KEY_CACHE_SIZE, cacheSize);
                bundle.putLong(KEY_DATA_SIZE, dataSize);
                message.setData(bundle);
                uiHandler.sendMessage(message);
            }
        };
        BackgroundExecutor.getExecutor().execute(loadSizeRunnable);
    }

    /**
     * 退出应用
     * @param context context
     * @param packageName app package name
     */
    public void stopAppProcess(@NonNull Context context, @NonNull String packageName) {
        // Unlike the other operations, this runs on the caller's thread and creates dbManager from
        // the passed context rather than the activity.
        synchronized (this) {
            if (dbManager == null) {
                dbManager = new FastAppDBManager(context);
            }
        }
        AppProcessItem item = dbManager.getAppProcessItem(packageName);
        // When no process record exists for the package, nothing is stopped.
        if (item != null) {
            ProcessUtils.deleteProcessTask(context, item.getProcessName());
        }
    }

    public void setCallback(IAppInfoCallback callback) {
        this.callback = callback;
    }

    public void clearCallback() {
        callback = null;
    }


    /**
     * 更新权限状态
     * @param packageName app package name
     * @param permission permission name
     * @param level permission level
     */
    public void updatePermissionLevel(final String packageName, final String permission,  int level) {
        FastLogUtils.d(LOG_TAG, "updatePermission packageName=" + packageName
                      + ", permission=" + permission + ",permissionLevel=" + level);
        Runnable updateRunnable = new Runnable() {
            @Override
            public void run() {
                // The level is passed to DynamicPermission unchanged, with no range check here.
                new DynamicPermission(activity).setPermissionLevel(packageName, permission, level);
            }
        };
        BackgroundExecutor.getExecutor().execute(updateRunnable);
    }

    public void updatePermissionState(final String packageName, final String permission,
                                    final boolean isOpen) {
        FastLogUtils.d(LOG_TAG, "updatePermission packageName=" + packageName
                + ", permission=" + permission + ",isOpen=" + isOpen);
        Runnable updateRunnable = new Runnable() {
            @Override
            public void run() {
                DynamicPermission pm = new DynamicPermission(activity);
                // Maps the boolean onto the same call updatePermissionLevel uses: true stores
                // level 1, false stores level 2.
                if (isOpen) {
                    pm.setPermissionLevel(packageName, permission, 1);
                } else {
                    pm.setPermissionLevel(packageName, permission, 2);
                }
            }
        };
        BackgroundExecutor.getExecutor().execute(updateRunnable);
    }

    /**
     * Supplied by the caller of removeApp and invoked on the background worker during full
     * deletion.
     */
    public interface IExitCallback {
        void onExit(Context context, String packageName);
    }

    private class UIHandler extends Handler {
        public UIHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after the activity is destroyed are dropped before reaching
            // dispatchMessage.
            if (activity.isDestroyed()) {
                return;
            }
            BaseAppInfoManager.this.dispatchMessage(msg);
        }
    }
}
