/*
 * Keeps the list of installed quick apps shown on the history screen and does the work behind it
 * on a background executor. loadHistory and deleteApp register an ILoadCallback and queue a task
 * that reads or clears data through a lazily created FastAppDBManager. The task posts its outcome
 * to a handler on the main looper, which passes it to every registered callback, and a callback
 * that returns true is dropped. The static helpers pick installed apps to clean up by count and
 * idle time, and drop items whose names are unresolved. The two icon loaders fill a view
 * asynchronously and ignore a result once the view shows another package.
 */
package com.huawei.fastapp.app.management.model;

import com.tortetia.litegames.BackgroundExecutor;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.huawei.fastapp.R;
import com.huawei.fastapp.api.module.FastAppNotification;
import com.huawei.fastapp.api.module.hwpush.PushTool;
import com.huawei.fastapp.api.permission.DynamicPermission;
import com.huawei.fastapp.api.view.webview.WebStateCache;
import com.huawei.fastapp.app.bean.RpkHistoryInfo;
import com.huawei.fastapp.app.cachemanager.CacheManager;
import com.huawei.fastapp.app.cachemanager.HbsWebViewDataManager;
import com.huawei.fastapp.app.databasemanager.FastAppDBManager;
import com.huawei.fastapp.app.databasemanager.InstalledAppItem;
import com.huawei.fastapp.app.databasemanager.RpkHistoryItem;
import com.huawei.fastapp.app.engine.AppLifetimeManager;
import com.huawei.fastapp.app.helper.DisplayHelper;
import com.huawei.fastapp.app.management.view.RoundedImageDrawable;
import com.huawei.fastapp.app.search.bean.SearchFastAppResponseBean;
import com.huawei.fastapp.app.shortcut.ShortcutUtils;
import com.huawei.fastapp.app.ui.menuview.FloatMenuView;
import com.huawei.fastapp.app.utils.BitmapUtils;
import com.huawei.fastapp.app.utils.WhitelistUtils;
import com.huawei.fastapp.distribute.tasks.subpackage.SubpackageManager;
import com.huawei.fastapp.extendsdk.ExtendSDKRegister;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.HostUtil;
import com.huawei.fastapp.app.bi.OperationDataHianalytics;
import com.tortetia.litegames.DataCleaner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * manage history record item
 *
 */
public class HistoryManager {
    private static final String TAG = "HistoryManager";
    // message list updated
    private static final int MSG_LIST_UPDATED = 10;

    // message record delete
    private static final int MSG_RECORD_REMOVED = 11;

    /**
     * Milliseconds in one day, 86,400,000, which fits in an int; getCleanupCandidates multiplies
     * it as a long by the int interval, so 90 days gives 7,776,000,000 without overflow.
     */
    private static final long MILLIS_PER_DAY = 24 * 60 * 60 * 1000;

    // message bundle package name
    private static final String KEY_PACKAGE_NAME = "msg_bunlde_package_name";

    // message bundle app id
    private static final String KEY_APP_ID = "msg_bunlde_app_id";

    /**
     * Single shared instance, created by the first getInstance call.
     */
    private static volatile HistoryManager instance = null;

    /**
     * Registered listeners in registration order; they are read and changed only while holding
     * lock, and dispatch walks them from the end.
     */
    private List<ILoadCallback> callbacks = new ArrayList<>();

    /**
     * Guards callbacks between the main thread, which dispatches, and callers that register or
     * unregister.
     */
    private final Object lock = new Object();

    /**
     * Handler on the main looper, created by ensureUiHandler before any background task that posts
     * to it is queued.
     */
    private UIHandler uiHandler = null;

    /**
     * Created on first use inside a background task from the application context, then reused by
     * later tasks.
     */
    private FastAppDBManager dbManager;

    private HistoryManager() {}

    /**
     * filter out items whose app name is empty or an unresolved expression
     *
     * @param originalItemList original item
     * @return valid items list
     */
    @NonNull
    public static List<InstalledAppItem> filterValidItems(
            List<InstalledAppItem> originalItemList) {
        // A new list is always returned, so null input yields an empty list rather than null and
        // the caller's list is left unchanged.
        List<InstalledAppItem> itemList = new ArrayList<>();
        if (originalItemList == null) {
            return itemList;
        }
        for (InstalledAppItem item : originalItemList) {
            String appName = item.getAppName();
            // Names that are empty or still hold an unfilled template are skipped; for example, a
            // name of "{{$t('title')}}" is dropped and "Weather" is kept.
            if (TextUtils.isEmpty(appName) || appName.contains("${")
                    || appName.contains("{{$")) {
                continue;
            }
            itemList.add(item);
        }
        return itemList;
    }

    /**
     * get lists which need delete
     *
     * @param context context
     * @param maxInstalledNum Maximum number of quick applications installed
     * @param maxAgingInterval Maximum inactive aging interval
     * @return delete records list
     */
    public static List<InstalledAppItem> getCleanupCandidates(final Context context,
                                                              final int maxInstalledNum,
                                                              final int maxAgingInterval) {
        List<InstalledAppItem> result = new ArrayList<>();
        // Uses its own database manager built from the application context, so it does not depend
        // on the singleton having run a task first.
        FastAppDBManager manager = new FastAppDBManager(context.getApplicationContext());
        int itemCount = manager.countInstalledApps();
        // Nothing is picked unless the installed count exceeds the limit, and the excess caps how
        // many are picked; for example, 25 installed with a limit of 20 allows at most 5.
        if (itemCount > maxInstalledNum) {
            int needCleanupCount = itemCount - maxInstalledNum;
            // Asks for as many rows as are installed, so every item can be examined in the order
            // the query returns them.
            List<InstalledAppItem> items = manager.queryInstalledAppsByStatus(itemCount);
            FastLogUtils.iF(TAG, "queryNeedCleanupHistoryByLastTimeASC items count: " +
                    items.size() + " needCleanupCount: " + needCleanupCount);
            for (InstalledAppItem item : items) {
                // Stops as soon as the excess is covered, even if later items are also idle.
                if (needCleanupCount <= 0) {
                    break;
                }
                // An item qualifies only if it has been unused longer than its aging interval. At
                // level 1 that is 30 days, so an app last used 31 days ago is picked and one used
                // 10 days ago is kept, even if fewer than the excess are found.
                if (System.currentTimeMillis() - item.getLastUseTime() >
                        getAgingInterval(item.getAgingLevel(), maxAgingInterval) * MILLIS_PER_DAY) {
                    result.add(item);
                    needCleanupCount--;
                    FastLogUtils.d(TAG, "cleanupRpkTask result.add: "
                            + item.getPackageName() + " LastUseTime:" + item.getLastUseTime());
                }
            }
        }
        return result;
    }

    /**
     * According to agingLevel to configure the aging interval
     *
     * @param agingLevel agingLevel
     * @param maxAgingInterval maxAgingInterval
     * @return aging interval
     */
    private static int getAgingInterval(int agingLevel, int maxAgingInterval) {
        int agingInterval;
        // Levels 0, 1 and 2 map to 7, 30 and 90 days; any other level, including a negative one,
        // uses the caller's maximum.
        switch (agingLevel) {
            case 0:
                agingInterval = 7;
                break;
            case 1:
                agingInterval = 30;
                break;
            case 2:
                agingInterval = 90;
                break;
            default:
                agingInterval = maxAgingInterval;
                break;
        }
        return agingInterval;
    }

    /**
     * get the instance of the history manager
     *
     * @return the instance of history manager
     */
    public static synchronized HistoryManager getInstance() {
        // Because the method is synchronized, the check and the creation happen as one step, so
        // concurrent first calls share one instance.
        if (instance == null) {
            instance = new HistoryManager();
        }
        return instance;
    }

    /**
     * Called before background work is queued, so that the task's sendMessage has a handler to
     * post to.
     */
    private void ensureUiHandler() {
        if (uiHandler == null) {
            uiHandler = new UIHandler(Looper.getMainLooper());
        }
    }

    /**
     * Writes a one-element list holding an item with only the package name and processed icon set;
     * it is used to store a rounded icon the database did not yet have.
     */
    private void insertAppItem(final Activity activity, final String packageName,
                               final String appProcessedIcon) {
        Runnable insertAppRunnable = new Runnable() {
            @Override
            public void run() {
                InstalledAppItem item = new InstalledAppItem();
                List<InstalledAppItem> items = new ArrayList<>();
                items.add(item);
                item.setPackageName(packageName);
                item.setIconProcess(appProcessedIcon);
                if (dbManager == null) {
                    dbManager = new FastAppDBManager(activity.getApplicationContext());
                }
                dbManager.insertInstalledApps(items);
            }
        };
        // Runs off the calling thread, so the insert may finish after the view already shows the
        // icon.
        BackgroundExecutor.INSTANCE.execute(insertAppRunnable);
    }

    /**
     * Runs on the main thread through UIHandler and handles only the two known message codes.
     */
    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case MSG_LIST_UPDATED:
                synchronized (lock) {
                    List<InstalledAppItem> installedItems = null;
                    try {
                        if (msg.obj != null) {
                            installedItems = (List<InstalledAppItem>) msg.obj;
                        }
                    } catch (ClassCastException e) {
                        FastLogUtils.e(TAG, "ignore");
                    }
                    // A null payload, which is sent when the query returned null, becomes an empty
                    // list, so callbacks always receive a non-null list.
                    if (installedItems == null) {
                        installedItems = new ArrayList<>();
                    }
                    // Walks backward so that removing index i does not shift entries not yet
                    // visited; callbacks that return true are removed.
                    for (int i = callbacks.size() - 1; i >= 0; i--) {
                        if (callbacks.get(i).onListUpdated(installedItems)) {
                            callbacks.remove(i);
                        }
                    }
                }
                break;
            case MSG_RECORD_REMOVED:
                // Package name and app id come from the Bundle filled in deleteApp; either is null
                // if deleteApp stored null.
                String packageName = msg.getData().getString(KEY_PACKAGE_NAME);
                String appId = msg.getData().getString(KEY_APP_ID);
                synchronized (lock) {
                    for (int i = callbacks.size() - 1; i >= 0; i--) {
                        if (callbacks.get(i).onRecordRemoved(packageName, appId)) {
                            callbacks.remove(i);
                        }
                    }
                }
                break;
            default:
                // ignore unknown message
                break;
        }
    }

    /**
     * Runs on the background thread. It copies the list so that removals do not touch the caller's
     * list, then drops items whose icon or name is a pure expression or whose package matches the
     * no-record list.
     */
    private void filterAndNotifyLoaded(List<InstalledAppItem> itemLists, Context context) {
        List<InstalledAppItem> load = null;
        if (itemLists != null) {
            load = new ArrayList<>(itemLists);
        }
        if (load != null) {
            List<String> whitelistPackages = WhitelistUtils.getNoRecordRpksList(context);
            Iterator<InstalledAppItem> iterator = load.iterator();
            while (iterator.hasNext()) {
                InstalledAppItem item = iterator.next();
                boolean needFilter = DisplayHelper.isPureExpression(item.getIcon())
                        || DisplayHelper.isPureExpression(item.getAppName())
                        || WhitelistUtils.matchesAnyPattern(item.getPackageName(), whitelistPackages);
                if (needFilter) {
                    // drop items whose icon or name is a pure expression, or whose package is whitelisted
                    iterator.remove();
                }
            }
        }
        // The message is posted even for null input, so callbacks are told about every load.
        Message msg = Message.obtain();
        msg.what = MSG_LIST_UPDATED;
        msg.obj = load;
        uiHandler.sendMessage(msg);
    }

    /**
     * Returns true only when a non-null callback that is not already present is added; a null or
     * duplicate callback leaves the list unchanged and returns false.
     */
    private boolean registerCallback(ILoadCallback callback) {
        boolean needLoad = false;
        synchronized (lock) {
            if (callback == null || callbacks.contains(callback)) {
                return needLoad;
            }
            callbacks.add(callback);
            needLoad = true;
        }
        return needLoad;
    }

    /**
     * delete application
     *
     * @param activity activity
     * @param appInfo delete application installed information
     * @param callback the callback to call when list update or remove record
     */
    public void deleteApp(final Activity activity, final InstalledAppItem appInfo,
                          ILoadCallback callback) {
        // The registration result is ignored; deletion runs whether or not the callback was new.
        registerCallback(callback);
        ensureUiHandler();
        Runnable delRunnable = new Runnable() {
            @Override
            public void run() {
                // The task does all of its work on the background executor.
                if (dbManager == null) {
                    dbManager = new FastAppDBManager(activity.getApplicationContext());
                }
                String packageName = appInfo.getPackageName();
                String appId = appInfo.getAppId();
                // Clears the app's caches, files, databases, stored data, preferences, push
                // subscription, menu position, web data, permissions and subpackages before
                // removing its database row.
                CacheManager.clearAppCache(activity, packageName);
                CacheManager.clearAppResources(activity, packageName);
                CacheManager.clearAppFiles(activity, packageName);
                CacheManager.clearAppMassFiles(activity, packageName);
                CacheManager.clearAppDataBase(activity, packageName);
                CacheManager.clearAppCacheAlt(activity, packageName);
                CacheManager.clearAppFilesSecondary(activity, packageName);
                CacheManager.clearAppMassFilesAlt(activity, packageName);
                DataCleaner.clearAppData(activity, packageName);
                DataCleaner.clearAppStorage(activity, packageName);
                CacheManager.clearAppPrefs(activity, packageName);
                PushTool.INSTANCE.unsubscribePushAsync(packageName);
                FloatMenuView.deletePosition(activity, packageName);
                HbsWebViewDataManager.clearWebViewData(HostUtil.getHostPackageName(), packageName);
                DynamicPermission permission = new DynamicPermission(activity);
                permission.removePermission(packageName);
                SubpackageManager.Companion.getInstance().deleteSubPackages(activity, packageName);
                // delete database data
                dbManager.removeInstalledApp(packageName);

                // Records the deletion in history with the package name, app name, current time
                // and the deleted flag set.
                RpkHistoryInfo info = new RpkHistoryInfo();
                info.setRpkPkgName(packageName);
                info.setRpkName(appInfo.getAppName());
                info.setTime(System.currentTimeMillis());
                info.setDeleted(true);
                RpkHistoryItem item = new RpkHistoryItem(info);
                dbManager.insertNewHistory(item);

                ShortcutUtils.deleteInstalledAppShortcut(activity, appInfo);
                RpkLaunchManager manager = new RpkLaunchManager(activity);
                manager.openAppCallback(activity, packageName);
                dbManager.removeWidgetByPkg(packageName);
                new WebStateCache(activity, packageName).remove();
                ExtendSDKRegister.dispatchAppDelete(activity, packageName);
                FastAppNotification.deleteNotificationChannel(activity, packageName);

                // Tells callbacks on the main thread which package and app id went away; it is
                // sent only after every cleanup step above has returned.
                Message message = Message.obtain();
                message.what = MSG_RECORD_REMOVED;
                Bundle data = new Bundle();
                data.putString(KEY_PACKAGE_NAME, packageName);
                data.putString(KEY_APP_ID, appId);
                message.setData(data);
                uiHandler.sendMessage(message);
                OperationDataHianalytics.getInstance().reportOperation(activity, packageName, "deleteRecord");

                // A running instance of the app is told it was destroyed as the last step, after
                // the listeners have been notified and the deletion has been reported.
                if (AppLifetimeManager.getInstance().isAppRunning(packageName)){
                    AppLifetimeManager.getInstance().sendAppDestroyed(activity, packageName);
                }
            }
        };
        BackgroundExecutor.INSTANCE.execute(delRunnable);
    }

    /**
     * load history record list.
     *
     * @param context context
     * @param callback List update callback
     * @return true if the callback was newly registered
     * @see #unregisterCallback(ILoadCallback)
     */
    public boolean loadHistory(final Context context, ILoadCallback callback) {
        // Returns whether the callback was newly added, but the load runs either way, and its
        // result goes to every registered callback, not only this one.
        boolean pending = registerCallback(callback);
        ensureUiHandler();
        Runnable loadRunnable = new Runnable() {
            @Override
            public void run() {
                if (dbManager == null) {
                    dbManager = new FastAppDBManager(context.getApplicationContext());
                }
                // Reads every installed row; filterAndNotifyLoaded then filters the rows and posts
                // the result.
                List<InstalledAppItem> items = dbManager.queryAllInstalledApps();
                filterAndNotifyLoaded(items, context);
            }
        };
        BackgroundExecutor.INSTANCE.execute(loadRunnable);
        return pending;
    }

    /**
     * load the processed icon of an app into an image view.
     *
     * @param activity activity
     * @param appInfo installed rpk/fastapp information
     * @param view rpk/fastapp icon view
     */
    public void loadAppIcon(final Activity activity, final InstalledAppItem appInfo,
                            final ImageView view) {
        final String packageName = appInfo.getPackageName();
        // The package name is stored as the view's tag under the view's own id, so a result that
        // arrives after the view is rebound to another package is not shown.
        view.setTag(view.getId(), packageName);
        final String appProcessedIcon = appInfo.getIconProcess();
        final String appLoadCachePath = appInfo.getLoadCachePath();
        // An H5 app with neither a raw nor a processed icon gets the bundled default, rounded with
        // type 101 and set synchronously; no loader runs.
        if (TextUtils.isEmpty(appInfo.getIcon()) && TextUtils.isEmpty(appInfo.getIconProcess())
               && (appInfo.getDetailType() == SearchFastAppResponseBean.DetailType.H5APP.getType())) {
            Bitmap defaultIcon = BitmapFactory.decodeResource(activity.getResources(),
                    R.drawable.ep);
            String iconStr = BitmapUtils.bitmapToBase64(activity, defaultIcon);
            Bitmap appProcessedBitmap = BitmapUtils.decodeRoundAppIconWithType(activity,
                    iconStr, 101);
            appInfo.setIconBitmap(appProcessedBitmap);
            if (appProcessedBitmap != null) {
                view.setImageBitmap(appProcessedBitmap);
            }
            return;
        }
        // The raw icon, load cache path and stored processed icon are passed to execute;
        // onIconLoaded receives a package name and icon data.
        new AppProcessedIconLoader(activity, packageName, new ImageCallback() {
            @Override
            public void onIconLoaded(String packageName, String iconData) {
                Bitmap appProcessedBitmap = BitmapUtils.decodeRoundAppIconWithType(activity,
                        iconData, 101);
                // The bitmap is cached on appInfo whenever the package matches, even if the view
                // has moved on.
                if (packageName != null && packageName.equals(appInfo.getPackageName())) {
                    appInfo.setIconBitmap(appProcessedBitmap);
                }
                Object tag = view.getTag(view.getId());
                if (tag instanceof String && ((String) tag).equals(packageName)
                        && appProcessedBitmap != null) {
                    view.setImageBitmap(appProcessedBitmap);
                    // no saved icon in database
                    if (TextUtils.isEmpty(appProcessedIcon)) {
                        String roundedAppProcessedIcon = BitmapUtils.bitmapToBase64(
                                activity, appProcessedBitmap);
                        appInfo.setIconProcess(roundedAppProcessedIcon);
                        String roundedAppIcon = BitmapUtils.toRoundedBase64Icon(activity, iconData);
                        HistoryManager.this.insertAppItem(activity, packageName, roundedAppIcon);
                    }
                }
            }
        }).execute(appInfo.getIcon(), appLoadCachePath, appProcessedIcon);
    }

    /**
     * load the processed icon of an app into a card view.
     *
     * @param activity activity
     * @param appInfo installed rpk/fastapp information
     * @param holder rpk/fastapp cardview
     */
    public void loadCardIcon(final Activity activity, final InstalledAppItem appInfo,
                             final LocalRecordCardViewHolder.CardViewHolder holder) {
        FastLogUtils.d(TAG, "loadAppProcessedIcon : " + appInfo.getPackageName());
        final String packageName = appInfo.getPackageName();
        final String appProcessedIcon = appInfo.getIconProcess();
        final String appIcon = appInfo.getIcon();
        final String appLoadCachePath = appInfo.getLoadCachePath();
        // For an H5 app without icons, only appInfo receives a default bitmap rounded with type
        // 102; the holder's icon view is left as it was.
        if (TextUtils.isEmpty(appInfo.getIcon()) && TextUtils.isEmpty(appInfo.getIconProcess())
                && (appInfo.getDetailType() == SearchFastAppResponseBean.DetailType.H5APP.getType())) {
            Bitmap defaultIcon = BitmapFactory.decodeResource(activity.getResources(),
                    R.drawable.ep);
            String iconStr = BitmapUtils.bitmapToBase64(activity, defaultIcon);
            Bitmap appProcessedBitmap = BitmapUtils.decodeRoundAppIconWithType(activity, iconStr,
                    102);
            appInfo.setIconBitmap(appProcessedBitmap);
            return;
        }
        new AppProcessedIconLoader(activity, packageName, new ImageCallback() {
            @Override
            public void onIconLoaded(String packageName, String iconData) {
                // Uses the large rounded decoder, unlike loadAppIcon.
                Bitmap appProcessedBitmap = BitmapUtils.decodeRoundAppIconLarge(activity, iconData);
                if (packageName != null && packageName.equals(appInfo.getPackageName())) {
                    appInfo.setIconBitmap(appProcessedBitmap);
                }
                // With a null holder, the bitmap is still cached on appInfo before returning.
                if (holder == null) {
                    return;
                }
                // The holder's packageName guards against recycled holders, so a holder bound to
                // another package, or not yet bound, does not show the icon.
                if (holder.packageName != null && holder.packageName.equals(packageName)
                        && appProcessedBitmap != null) {
                    RoundedImageDrawable drawable
                            = new RoundedImageDrawable(activity, appProcessedBitmap);
                    holder.getIconView().setImageDrawable(drawable);
                    // no saved icon in database
                    if (TextUtils.isEmpty(appProcessedIcon)) {
                        String roundedAppProcessedIcon = BitmapUtils.bitmapToBase64(activity,
                                appProcessedBitmap);
                        appInfo.setIconProcess(roundedAppProcessedIcon);
                        String roundedAppIcon = BitmapUtils.toRoundedBase64Icon(activity, iconData);
                        HistoryManager.this.insertAppItem(activity, packageName, roundedAppIcon);
                    }
                }
            }
        }).execute(appIcon, appLoadCachePath, appProcessedIcon);
    }

    /**
     * unregister callback from the manager
     *
     * @param callback given callback
     * @see #loadHistory(Context, ILoadCallback)
     * @see #deleteApp(Activity, InstalledAppItem, ILoadCallback)
     */
    public void unregisterCallback(ILoadCallback callback) {
        // Removing a null or absent callback does nothing.
        synchronized (lock) {
            if (callbacks.contains(callback)) {
                callbacks.remove(callback);
            }
        }
    }

    /**
     * Bound to the main looper by ensureUiHandler, so every ILoadCallback runs on the main thread.
     */
    private class UIHandler extends Handler {

        public UIHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Forwards every message to dispatchMessage, which ignores unknown codes.
            HistoryManager.this.dispatchMessage(msg);
        }

    }
}
