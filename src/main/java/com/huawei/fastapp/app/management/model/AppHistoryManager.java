/*
 * A single shared instance that loads the history of used quick apps and deletes a history record
 * together with all of that app's stored data. Both loadRecords and deleteApp register a
 * RecordFilter, make sure the main-looper handler exists, then run their work on the
 * BiReportManager executor. The work posts code 10 (filtered list) or 11 (deleted package and app
 * id) back to that handler. Under lock, the handler calls every registered listener, latest added
 * first, and drops each one that returns true. The static queryHistoryRecords stands apart and
 * picks old, long-unused entries for cleanup.
 */
package com.huawei.fastapp.app.management.model;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.fastapp.api.module.NotificationHelper;
import com.huawei.fastapp.api.module.exchange.DefaultExchange;
import com.huawei.fastapp.api.module.hwpush.PushTool;
import com.huawei.fastapp.api.permission.DynamicPermission;
import com.huawei.fastapp.api.view.webview.WebStateCache;
import com.huawei.fastapp.app.bean.ServiceRecordBean;
import com.huawei.fastapp.app.cachemanager.AppCacheManager;
import com.huawei.fastapp.app.cachemanager.HbsWebViewDataManager;
import com.huawei.fastapp.app.databasemanager.FastAppDBManager;
import com.huawei.fastapp.app.databasemanager.InstalledAppItem;
import com.huawei.fastapp.app.databasemanager.ServiceInfo;
import com.huawei.fastapp.app.shortcut.ShortcutUtils;
import com.huawei.fastapp.app.ui.menuview.FloatMenuView;
import com.huawei.fastapp.app.utils.WhitelistUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.HostUtil;
import com.huawei.quickgame.api.GameCacheManager;
import com.huawei.quickgame.bireport.api.BiReportManager;
import com.huawei.quickgame.bireport.api.OperationDataReporter;
import com.tortetia.litegames.AppDataCleaner;
import com.tortetia.litegames.AppLifetimeManager;
import com.tortetia.litegames.SubpackageManager;
import com.tortetia.litegames.SystemBarHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppHistoryManager {
  private static volatile AppHistoryManager instance;
  /**
   * Created lazily inside the worker tasks from the application context, then shared by all later
   * tasks.
   */
  private FastAppDBManager dbManager;
  private HistoryHandler appManager;
  /**
   * Guarded by lock; a listener stays registered until one of its callbacks returns true.
   */
  private List<RecordFilter> listeners = new ArrayList<>();
  private final Object lock = new Object();

  private AppHistoryManager() {
  }

  /**
   * Picks cleanup candidates. When the history holds more than maxs entries, it fetches the
   * totalCount - maxs entries with the oldest last-use time and keeps those unused for longer than
   * days days. It stops at the first recent one because the list is ascending. For example, maxs
   * 50, 60 entries and days 30 give a limit of 2,592,000,000 ms and at most 10 returned items.
   */
  public static List<InstalledAppItem> queryHistoryRecords(Context context, int maxs, int days) {
    List<InstalledAppItem> result = new ArrayList<>();
    FastAppDBManager dbManager = new FastAppDBManager(context.getApplicationContext());
    int totalCount = dbManager.queryUseHistoryCount();
    // The long literal makes the multiplication 64-bit, so large day counts do not overflow int.
    long limit = days * 86400000L;
    if (totalCount > maxs) {
      List<InstalledAppItem> items = dbManager.queryUseHistoryByLastTimeASC(totalCount - maxs);
      FastLogUtils.iF("HistoryManager", "queryUseHistoryByLastTimeASC items count" + items.size());
      for (InstalledAppItem item : items) {
        if ((System.currentTimeMillis() - item.getLastUseTime()) > limit) {
          result.add(item);
          FastLogUtils.d("HistoryManager", "cleanupRpkTask result.add: " + item.getPackageName()
              + " LastUseTime:" + item.getLastUseTime());
        } else {
          break;
        }
      }
    }

    return result;
  }

  /**
   * Synchronized lazy creation, so concurrent first calls share one instance.
   */
  public static synchronized AppHistoryManager getInstance() {
    if (instance == null) {
      instance = new AppHistoryManager();
    }

    return instance;
  }

  /**
   * Must run before a task is submitted, since both filterAndSend and the delete task post to
   * appManager.
   */
  private void ensureAppManager() {
    if (appManager == null) {
      appManager = new HistoryHandler(Looper.getMainLooper());
    }
  }

  /**
   * Runs on the main looper. Listeners are walked from the end, so removing index i does not shift
   * the ones still to be visited.
   */
  private void handleRecordMessage(Message msg) {
    switch (msg.what) {
      case 10:
        synchronized (lock) {
          List<InstalledAppItem> appItems = null;
          try {
            // A null list, which filterAndSend posts when the query returned null, and an object
            // that is not a List both become an empty list, so listeners are still called.
            if ( msg.obj != null) {
              appItems = (List<InstalledAppItem>) msg.obj;
            }
          } catch (ClassCastException e) {
            FastLogUtils.e("HistoryManager", "ignore");
          }
          if (appItems == null) {
            // notify listeners with an empty list
            appItems = new ArrayList<>();
          }
          for (int i = listeners.size() - 1; i >= 0; i--) {
            if (listeners.get(i).onRecordsLoaded(appItems)) {
              listeners.remove(i);
            }
          }
        }
        break;
      case 11:
        // Both values come from the Bundle filled in deleteApp; a missing key reads as null.
        String packageName = msg.getData().getString("msg_bunlde_package_name");
        String appId = msg.getData().getString("msg_bunlde_app_id");
        synchronized (lock) {
          for (int i = listeners.size() - 1; i >= 0; i--) {
            if (listeners.get(i).onRecordDeleted(packageName, appId)) {
              listeners.remove(i);
            }
          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * Copies the queried list before removing entries, so the query result itself is untouched. It
   * then drops items whose origin or service type SystemBarHelper excludes and items whose package
   * is in the whitelist, and posts the rest as code 10.
   */
  private void filterAndSend(List<InstalledAppItem> temp, Context context) {
    List<InstalledAppItem> send = null;
    if (temp != null) {
      send = new ArrayList<>(temp);
    }
    if (send != null) {
      List<String> whiteList = WhitelistUtils.getWhitelist(context);
      Iterator<InstalledAppItem> iterator = send.iterator();
      while (iterator.hasNext()) {
        InstalledAppItem item = iterator.next();
        if (SystemBarHelper.isExcluded(item.getOriginType()) || SystemBarHelper.isExcluded(item.getServiceType())
            || WhitelistUtils.isInWhitelist(item.getPackageName(), whiteList)) {
          iterator.remove();
        }
      }
    }
    Message message = Message.obtain();
    message.what = 10;
    message.obj = send;
    appManager.sendMessage(message);
  }

  /**
   * Returns false and adds nothing for a null or already registered listener.
   */
  private boolean addListener(RecordFilter listener) {
    synchronized (lock) {
      if (listener == null || listeners.contains(listener)) {
        return false;
      }
      listeners.add(listener);
      return true;
    }
  }

  /**
   * delete record
   * @param activity activity
   * @param item item
   * @param listener listener
   */
  public void deleteApp(final Activity activity,
      final InstalledAppItem item, RecordFilter listener) {
    // The addListener result is ignored, so deleting with an already registered listener keeps the
    // single existing registration.
    addListener(listener);
    ensureAppManager();
    Runnable task = new Runnable() {
      @Override
      public void run() {
        if (dbManager == null) {
          dbManager = new FastAppDBManager(activity.getApplicationContext());
        }
        String packageName = item.getPackageName();
        String appId = item.getAppId();
        AppCacheManager.clearCache(activity, packageName);
        AppCacheManager.clearRpkFiles(activity, packageName);
        AppCacheManager.clearDatabases(activity, packageName);
        AppCacheManager.clearSharedPreferences(activity, packageName);
        AppCacheManager.clearDownloads(activity, packageName);
        AppCacheManager.clearFiles(activity, packageName);
        AppCacheManager.clearMediaFiles(activity, packageName);
        AppCacheManager.clearStorage(activity, packageName);
        GameCacheManager.clearAppCache(activity, packageName);
        GameCacheManager.clearAppFiles(activity, packageName);
        AppCacheManager.clearTempFiles(activity, packageName);
        PushTool.INSTANCE.unsubscribePushMsgInThread(packageName);
        FloatMenuView.clearMenuRecord(activity, packageName);
        HbsWebViewDataManager.clearWebViewData(HostUtil.getHostPackageName(), packageName);
        new DynamicPermission(activity).deletePermissions(packageName);
        SubpackageManager.companion.getLazyInstance().clearSubpackages(activity, packageName);
        // The old service record is replaced by one marked deleted with the current time, so the
        // service table keeps a record of the removal.
        dbManager.deleteServiceRecord(packageName);
        ServiceRecordBean info = new ServiceRecordBean();
        info.setPackageName(packageName);
        info.setServiceType(item.getServiceType());
        info.setUpdateTime(System.currentTimeMillis());
        info.setDeleted(true);
        ServiceInfo serviceInfo = new ServiceInfo(info);
        dbManager.insertServiceRecord(serviceInfo);
        ShortcutUtils.removeShortcut(activity, item);
        // Runs RpkLaunchManager's package action. H5-generated packages get a message to the H5
        // process; other packages have their recorded process task deleted.
        new RpkLaunchManager(activity).openAppCallback(activity, packageName);
        dbManager.deleteAppRecord(packageName);
        new DefaultExchange(activity).clearExchangeData(packageName);
        new WebStateCache(activity, packageName).clear();
        AppDataCleaner.clearAppData(activity, packageName);
        NotificationHelper.clearNotifications(activity, packageName);
        // Code 11 carries the package name and app id to the listeners only after all the data
        // above has been cleared.
        Message message = Message.obtain();
        message.what = 11;
        Bundle bundle = new Bundle();
        bundle.putString("msg_bunlde_package_name", packageName);
        bundle.putString("msg_bunlde_app_id", appId);
        message.setData(bundle);
        appManager.sendMessage(message);
        OperationDataReporter.getInstance().reportOperation(activity, packageName, "deleteRecord");

        if (AppLifetimeManager.getInstance().contains(packageName)) {
          AppLifetimeManager.getInstance().remove(activity, packageName);
        }
      }
    };
    BiReportManager.getInstance().execute(task);
  }

  /**
   * load history list
   * @param context context
   * @param listener listener
   * @return whether the listener was added
   */
  public boolean loadRecords(final Context context, RecordFilter listener) {
    // The returned flag tells whether this call registered the listener; the load runs either way
    // and notifies every registered listener.
    boolean flag = addListener(listener);
    ensureAppManager();
    Runnable task = new Runnable() {
      @Override
      public void run() {
        if (dbManager == null) {
          dbManager = new FastAppDBManager(context.getApplicationContext());
        }
        List<InstalledAppItem> temp = dbManager.queryAllUseHistory();
        filterAndSend(temp, context);
      }
    };
    BiReportManager.getInstance().execute(task);
    return flag;
  }

  private class HistoryHandler extends Handler {
    public HistoryHandler(Looper looper) {
      super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      handleRecordMessage(msg);
    }
  }
}
