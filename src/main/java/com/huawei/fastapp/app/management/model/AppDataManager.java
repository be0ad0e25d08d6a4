/*
 * Manages one quick app's stored data for a screen. It clears the cache or all data, loads the
 * requested permissions with their localized reasons, measures data and cache sizes, and saves
 * permission choices. Clearing, loading and permission writes run as Runnables on the
 * BiReportManager executor. Results come back as message codes 13 (sizes), 14 (permissions) and 15
 * (reload after delete) to a main-looper handler, which forwards them to the single
 * ManagerCallback. permissions and resultMap are shared between the worker and main threads, while
 * dbManager is created lazily under the instance lock.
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
import com.huawei.fastapp.api.permission.PermissionInfo2;
import com.huawei.fastapp.app.cachemanager.CacheManager;
import com.huawei.fastapp.app.cachemanager.HbsWebViewDataManager;
import com.huawei.fastapp.app.databasemanager.FastAppDBManager;
import com.huawei.fastapp.app.databasemanager.InstalledAppItem;
import com.huawei.fastapp.app.databasemanager.AppProcessItem;
import com.huawei.fastapp.app.management.ui.HistoryAppInfoActivity;
import com.huawei.fastapp.app.ui.menuview.FloatMenuView;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ProcessUtils;
import com.huawei.quickapp.QuickAppManager;
import com.huawei.quickgame.api.GameCacheManager;
import com.huawei.quickgame.bireport.api.BiReportManager;
import com.huawei.quickgame.bireport.api.OperationDataReporter;
import com.tortetia.litegames.DataCleaner;
import com.huawei.fastapp.app.engine.AppLifetimeManager;

import java.util.List;
import java.util.Map;

public class AppDataManager {
  private Activity activity;
  /**
   * Created lazily under the AppDataManager lock by whichever of deleteAppData, loadAppInfo or
   * launchApp needs it first, then reused by all later calls.
   */
  private FastAppDBManager dbManager;
  private UiHandler handler;
  private ManagerCallback listener;
  /**
   * Written by the loadAppInfo worker and read on the main thread when code 14 arrives, so the
   * listener gets whatever the latest finished load stored; the same holds for resultMap.
   */
  private List<PermissionInfo2> permissions;
  private Map<String, String> resultMap;
  /**
   * Set only when the activity is a HistoryAppInfoActivity; it stays null otherwise, and
   * clearAppCache then clears nothing.
   */
  private String appType;

  public AppDataManager(Activity activity) {
    this.activity = activity;
    if (activity instanceof HistoryAppInfoActivity) {
      this.appType = ((HistoryAppInfoActivity) activity).getAppType();
    }
    // Bound to the main looper so listener callbacks run on the UI thread even though the work
    // runs on the executor.
    handler = new UiHandler(Looper.getMainLooper());
  }

  /**
   * Clears the cache in the background according to appType. "fastapp" and "webapp" get the app
   * cache, guest game cache, user game files and the alternate cache cleared, while any other
   * non-empty type gets only the guest game cache cleared. No message is posted, so the listener
   * is not told when this ends.
   */
  private void clearAppCache(final String packageName) {
    Runnable task = new Runnable() {
      @Override
      public void run() {
        if (!TextUtils.isEmpty(appType)) {
          if (appType.equals("fastapp") || appType.equals("webapp")) {
            CacheManager.clearAppCache(activity, packageName);
            GameCacheManager.cleanGuestGameCache(activity, packageName);
            GameCacheManager.cleanUserGameFiles(activity, packageName);
            CacheManager.clearAppCacheAlt(activity, packageName);
          } else {
            GameCacheManager.cleanGuestGameCache(activity, packageName);
          }
        }
      }
    };
    BiReportManager.getInstance().execute(task);
  }

  private void deleteAppData(final String packageName, final PackageAction selfLogic) {
    Runnable task = new Runnable() {
      @Override
      public void run() {
        synchronized (AppDataManager.this) {
          if (dbManager == null) {
            dbManager = new FastAppDBManager(activity);
          }
        }
        CacheManager.clearAppCache(activity, packageName);
        CacheManager.clearAppDataBase(activity, packageName);
        CacheManager.clearAppPrefs(activity, packageName);
        CacheManager.clearAppFiles(activity, packageName);
        CacheManager.clearAppMassFiles(activity, packageName);
        DataCleaner.clearAppStorage(activity, packageName);
        GameCacheManager.cleanGuestGameCache(activity, packageName);
        CacheManager.clearAppMassFilesAlt(activity, packageName);
        GameCacheManager.cleanUserGameFiles(activity, packageName);
        CacheManager.clearAppCacheAlt(activity, packageName);
        PushTool.INSTANCE.unsubscribePushAsync(packageName);
        FloatMenuView.deletePosition(activity, packageName);
        HbsWebViewDataManager.clearWebViewData(QuickAppManager.getPackageName(), packageName);
        DynamicPermission dynamicPermission = new DynamicPermission(activity);
        dynamicPermission.removePermission(packageName);
        // selfLogic runs on the worker thread after every store and permission for the package has
        // been cleared, and before the installed-app row is removed.
        selfLogic.perform(activity, packageName);
        dbManager.removeInstalledApp(packageName);

        // A running instance is told it was destroyed before DataCleaner clears its remaining
        // data.
        if (AppLifetimeManager.getInstance().isAppRunning(packageName)) {
          AppLifetimeManager.getInstance().sendAppDestroyed(activity, packageName);
        }
        DataCleaner.clearAppData(activity, packageName);
        // Code 15 makes the main thread run loadAppInfo again for this package, so the listener is
        // refreshed once the delete has finished.
        Message message = Message.obtain();
        message.what = 15;
        message.obj = packageName;
        handler.sendMessage(message);
        OperationDataReporter.getInstance().reportAppOperation(activity, packageName, "delData");
      }
    };
    BiReportManager.getInstance().execute(task);
  }

  /**
   * Runs on the main thread through UiHandler and maps each message code to one listener call.
   * Codes other than 13, 14 and 15 are ignored, and when no listener is set the results are
   * dropped.
   */
  private void dispatchMessage(Message msg) {
    switch (msg.what) {
      case 13:
        // These keys must match the ones written in loadCacheSizes; a missing key reads as 0.
        long cacheSize = msg.getData().getLong("msg_bunlde_cace_size");
        long dataSize = msg.getData().getLong("msg_bunlde_data_size");
        if (listener != null) {
          listener.onSizesLoaded(dataSize, cacheSize);
        }
        break;
      case 14:
        if (listener != null) {
          listener.onPermissionsLoaded(permissions, resultMap);
        }
        break;
      case 15:
        // A non-String msg.obj is ignored.
        Object pkgName = msg.obj;
        if (pkgName instanceof String) {
          loadAppInfo((String) pkgName);
        }
        break;
      default:
        break;
    }
  }

  public void performAction(String packageName, int widgetType, PackageAction selfLogic) {
    // 110 deletes all app data, any other value only clears the cache
    if (widgetType == 110) {
      deleteAppData(packageName, selfLogic);
    } else {
      clearAppCache(packageName);
    }
  }

  /**
   * Queries the requested permissions and the stored permission reasons off the main thread.
   * Non-empty reasons are translated through I18nProviderInternal for that package, and code 14 is
   * posted afterwards.
   */
  public void loadAppInfo(final String packageName) {
    Runnable task = new Runnable() {
      @Override
      public void run() {
        DynamicPermission dynamicPermission = new DynamicPermission(activity);
        permissions = dynamicPermission.queryRequestedPermissions(packageName);
        synchronized (AppDataManager.this) {
          if (dbManager == null) {
            dbManager = new FastAppDBManager(activity);
          }
        }

        InstalledAppItem item = dbManager.queryInstalledAppByName(packageName);
        // With no history item, resultMap is cleared.
        if (item != null) {
          resultMap = item.getPermissionReasons();

          // Only the translation time is logged; a null or empty reason map skips translation and
          // is passed on unchanged.
          long time = System.currentTimeMillis();
          if (resultMap != null && !resultMap.isEmpty()) {
            I18nProviderInternal askPermissionProvider = new I18nProviderInternal(packageName);
            resultMap = askPermissionProvider.translateMap(resultMap);
          }
          FastLogUtils.d("HistoryManager",
              "I18nProvider.use total time:" + (System.currentTimeMillis() - time));
        } else {
          resultMap = null;
        }
        Message message = Message.obtain();
        message.what = 14;
        handler.sendMessage(message);
      }
    };
    BiReportManager.getInstance().execute(task);
  }

  /**
   * Measures data and cache sizes in the background and posts them as code 13 in a Bundle.
   */
  public void loadCacheSizes(final String packageName) {
    Runnable task = new Runnable() {
      @Override
      public void run() {
        long dataSize = CacheManager.getAppDataSize(activity, packageName);
        long cacheSize = CacheManager.getAppCacheSize(activity, packageName);

        Message message = Message.obtain();
        message.what = 13;
        Bundle bundle = new Bundle();
        bundle.putLong("msg_bunlde_cace_size", cacheSize);
        bundle.putLong("msg_bunlde_data_size", dataSize);
        message.setData(bundle);
        handler.sendMessage(message);
      }
    };
    BiReportManager.getInstance().execute(task);
  }

  /**
   * Runs on the caller's thread: looks up the process record stored for the package and, if one
   * exists, deletes that process's task.
   */
  public void launchApp(@NonNull Context context, @NonNull String packageName) {
    synchronized (this) {
      if (dbManager == null) {
        dbManager = new FastAppDBManager(context);
      }
    }

    AppProcessItem processRecord = dbManager.queryWidgetById(packageName);
    if (processRecord != null) {
      ProcessUtils.deleteProcessTask(context, processRecord.getProcessName());
    }
  }

  public void setListener(ManagerCallback listener) {
    this.listener = listener;
  }

  /**
   * After this, queued results still arrive at the handler but reach no listener.
   */
  public void clearListener() {
    this.listener = null;
  }

  /**
   * Logs the request, then saves the given level in the background; no result is posted back.
   */
  public void updatePermissionLevel(final String packageName, final String permission,
      final int permissionLevel) {
    FastLogUtils.d("HistoryManager",
        "updatePermission packageName=" + packageName + ", permission=" + permission
            + ",permissionLevel=" + permissionLevel);
    Runnable task = new Runnable() {
      @Override
      public void run() {
        DynamicPermission dynamicPermission = new DynamicPermission(activity);
        dynamicPermission.savePermissionState(packageName, permission, permissionLevel);
      }
    };
    BiReportManager.getInstance().execute(task);
  }

  public void updatePermissionState(final String packageName, final String permission,
      final boolean isOpen) {
    FastLogUtils.d("HistoryManager",
        "updatePermission packageName=" + packageName + ", permission=" + permission + ",isOpen="
            + isOpen);
    Runnable task = new Runnable() {
      @Override
      public void run() {
        DynamicPermission dynamicPermission = new DynamicPermission(activity);

        // An open switch is stored as level 1 and a closed one as level 2, whereas
        // updatePermissionLevel passes its level through unchanged.
        if (isOpen) {
          dynamicPermission.savePermissionState(packageName, permission, 1);
        } else {
          dynamicPermission.savePermissionState(packageName, permission, 2);
        }
      }
    };
    BiReportManager.getInstance().execute(task);
  }

  /**
   * Extra step that deleteAppData runs on the worker thread after clearing storage and before
   * removing the installed-app row.
   */
  public interface PackageAction {
    void perform(Context context, String packageName);
  }

  private class UiHandler extends Handler {
    public UiHandler(Looper looper) {
      super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // Messages that arrive after the activity is destroyed are dropped, so no listener call
      // reaches a destroyed screen.
      if (activity.isDestroyed()) {
        return;
      }
      AppDataManager.this.dispatchMessage(msg);
    }
  }
}
