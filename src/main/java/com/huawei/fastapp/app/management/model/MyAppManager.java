/*
 * Keeps the user's saved list of apps in a database through a singleton that wraps one lazily
 * built MyAppDbLogic. Most writes report an analytics event on the caller's thread, then run the
 * database work on a ThreadPoolManager worker, and any callback is posted back to the main looper.
 * Items carry an integer position, and new entries are placed one above the last entry of the
 * position-ordered query. Icon loading runs AppProcessedIconLoader, updates the view only if it
 * still shows the same package, and writes a newly processed icon back through saveIcon.
 */
package com.huawei.fastapp.app.management.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.huawei.fastapp.app.base.interfac.AsyncCallBack;
import com.huawei.fastapp.app.base.interfac.SimpleDataLoadCallBack;
import com.huawei.fastapp.app.databasemanager.InstalledAppItem;
import com.huawei.fastapp.app.databasemanager.MyAppDbLogic;
import com.huawei.fastapp.app.databasemanager.MyAppItem;
import com.huawei.fastapp.app.management.view.RoundedImageDrawable;
import com.huawei.fastapp.app.utils.BitmapUtils;
import com.huawei.fastapp.app.utils.FastUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.app.bi.OperationDataHianalytics;
import com.huawei.fastapp.app.management.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:Manager of 我常用的快应用
 */

public class MyAppManager {

    private static final String TAG = "MyAppManager";

    /**
     * Created on first use inside the synchronized getInstance; volatile makes the published
     * reference visible to other threads.
     */
    private static volatile MyAppManager instance;

    /**
     * Built from the first context passed to any method and then reused, so later contexts are
     * never used to open the database.
     */
    private MyAppDbLogic dbLogic;

    /**
     * Bound to the main looper so every callback posted through it runs on the UI thread, even
     * though the work itself ran on a worker.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * private construct
     */
    private MyAppManager() {

    }

    /**
     * Returns the cached MyAppDbLogic, creating it on the first call; callers in worker runnables
     * and on the calling thread share the same instance.
     */
    @NonNull
    private MyAppDbLogic getDbLogic(final Context context) {
        if (dbLogic == null) {
            dbLogic = new MyAppDbLogic(context);
        }
        return dbLogic;
    }

    /**
     * get MyAppManager instance
     *
     * @return MyAppManager
     */
    public static synchronized MyAppManager getInstance() {
        if (instance == null) {
            instance = new MyAppManager();
        }
        return instance;
    }

    /**
     * On null context or item, FALSE is delivered at once on the caller's thread; otherwise the
     * analytics event is sent first and TRUE arrives later on the main thread after the worker has
     * run updateOrder.
     */
    public void unsetTop(final Context context,  final MyAppItem item, @NonNull final AsyncCallBack<Boolean> callback) {
        if (context == null || item == null) {
            callback.onResult(Boolean.FALSE);
            return;
        }

        OperationDataHianalytics.getInstance().reportAppManage(context, item.getPackageName(), "unsetTop");
        Runnable task = new Runnable() {
            @Override
            public void run() {
                getDbLogic(context).updateOrder(item, true);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // TRUE is sent once updateOrder returns; the result of the write is not
                        // checked.
                        callback.onResult(Boolean.TRUE);
                    }
                });
            }
        };
        ThreadPoolManager.getInstance().execute(task);

    }

    /**
     * Fire-and-forget write of the flag on a worker; no callback, so callers cannot tell when it
     * is stored.
     */
    public void updateNeedBi(Context context, boolean value) {
        // Copied into finals so the anonymous Runnable can capture them.
        final boolean needBi = value;
        final Context ctx = context;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                getDbLogic(ctx).updateNeedBi(needBi);
            }
        };
        ThreadPoolManager.getInstance().execute(task);
    }

    public void release() {

    }

    /**
     * Same work as unsetTop, including the analytics event; only the completion callback is left
     * out.
     */
    public void unsetTopSilently(final Context context,  final MyAppItem item) {
        if (context == null || item == null) {
            return;
        }

        OperationDataHianalytics.getInstance().reportAppManage(context, item.getPackageName(), "unsetTop");
        Runnable task = new Runnable() {
            @Override
            public void run() {
                getDbLogic(context).updateOrder(item, true);
            }
        };
        ThreadPoolManager.getInstance().execute(task);

    }

    /**
     * Queries on the calling thread, so it blocks until the database returns; a null context gives
     * an empty list instead of null.
     */
    public List<MyAppItem> getMyApps(final Context context) {
        if (context == null) {
            return new ArrayList<>();
        }

        return getDbLogic(context).queryAllMyAppOrderByPosition();
    }

    /**
     * Null context is reported synchronously with code -1 and a null list; otherwise code 1 and
     * the queried list are delivered on the main thread.
     */
    public void loadMyApps(final Context context, @NonNull final SimpleDataLoadCallBack<List<MyAppItem>> callback) {
        if (context == null) {
            callback.onResult(-1, "context is null", null);
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                final List<MyAppItem> myAppItems = getDbLogic(context).queryAllMyAppOrderByPosition();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(1, "success", myAppItems);
                    }
                });
            }
        };
        ThreadPoolManager.getInstance().execute(task);
    }

    public void setTop(final Context context, final MyAppItem item) {
        if (context == null || item == null) {
            return;
        }
        OperationDataHianalytics.getInstance().reportAppManage(context, item.getPackageName(), "setTop");
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // The last entry of the position-ordered list is treated as the current top:
                // stored positions 1, 3 and 7 give the item position 8, and an empty table gives
                // it position 1.
                List<MyAppItem> myAppItems = getDbLogic(context).queryAllMyAppOrderByPosition();
                if (FastUtils.isListEmpty(myAppItems)) {
                    item.setPosition(1);
                } else {
                    MyAppItem topApp = myAppItems.get(myAppItems.size() - 1);
                    item.setPosition(topApp.getPosition() + 1);
                }

                // Insert or update, so an app already stored is moved rather than duplicated,
                // going by the method's name.
                getDbLogic(context).insertOrUpdateMyApp(item, true);
            }
        };
        ThreadPoolManager.getInstance().execute(task);
    }

    /**
     * Like setTop, but when the table is empty the item keeps whatever position it already had
     * instead of being set to 1, and TRUE is posted to the main thread after the write.
     */
    public void setTopWithCallback(final Context context, final MyAppItem item, @NonNull final AsyncCallBack<Boolean> callback) {
        if (context == null || item == null) {
            callback.onResult(Boolean.FALSE);
            return;
        }
        OperationDataHianalytics.getInstance().reportAppManage(context, item.getPackageName(), "setTop");
        Runnable task = new Runnable() {
            @Override
            public void run() {
                List<MyAppItem> myAppItems = getDbLogic(context).queryAllMyAppOrderByPosition();
                if (!FastUtils.isListEmpty(myAppItems)) {
                    MyAppItem topApp = myAppItems.get(myAppItems.size() - 1);
                    item.setPosition(topApp.getPosition() + 1);
                }
                getDbLogic(context).insertOrUpdateMyApp(item, true);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(Boolean.TRUE);
                    }
                });
            }
        };
        ThreadPoolManager.getInstance().execute(task);
    }

    /**
     * Saves the items with analytics reporting turned on.
     */
    public void addApps(final Context context, final List<MyAppItem> items) {
        saveApps(context, items, true);
    }

    /**
     * Positions are stored exactly as the items carry them; needBi only decides whether one setTop
     * event per item is reported on the caller's thread before the worker writes the whole list.
     */
    public void saveApps(final Context context, final List<MyAppItem> items,  boolean needBi) {
        if (context == null || items == null) {
            return;
        }

        if (needBi) {
            for (int i = 0; i < items.size(); i++) {
                OperationDataHianalytics.getInstance().reportAppManage(context, items.get(i).getPackageName(), "setTop");
            }
        }

        Runnable task = new Runnable() {
            @Override
            public void run() {
                getDbLogic(context).updateMyApps(items, true);
            }
        };
        ThreadPoolManager.getInstance().execute(task);
    }

    /**
     * Saves one item with analytics reporting turned on.
     */
    public void addApp(final Context context, final MyAppItem item) {
        saveApp(context, item, true);
    }

    /**
     * The setTop event is reported whatever needBi is; needBi is passed on to insertOrUpdateMyApp,
     * and the item is placed one above the current last entry unless the table is empty.
     */
    public void saveApp(final Context context, final MyAppItem item, final boolean needBi) {
        if (context == null || item == null) {
            return;
        }

        OperationDataHianalytics.getInstance().reportAppManage(context, item.getPackageName(), "setTop");
        Runnable task = new Runnable() {
            @Override
            public void run() {
                List<MyAppItem> myAppItems = getDbLogic(context).queryAllMyAppOrderByPosition();
                if (!FastUtils.isListEmpty(myAppItems)) {
                    MyAppItem topApp = myAppItems.get(myAppItems.size() - 1);
                    item.setPosition(topApp.getPosition() + 1);
                }
                getDbLogic(context).insertOrUpdateMyApp(item, needBi);
            }
        };
        ThreadPoolManager.getInstance().execute(task);
    }

    /**
     * The query runs on the calling thread, and the caller's items are renumbered in reverse: with
     * a top position of 7 and items [A, B, C], C gets 8, B 9 and A 10, so the first item ends
     * highest; an empty table starts at 0.
     */
    public void appendApps(final Context ctx, final List<MyAppItem> items) {
        List<MyAppItem> myAppItems = getDbLogic(ctx).queryAllMyAppOrderByPosition();
        int topOrder = 0;
        if (!FastUtils.isListEmpty(myAppItems)) {
            MyAppItem topApp = myAppItems.get(myAppItems.size() - 1);
            topOrder = topApp.getPosition() + 1;
        }

        for (int i = 0; i < items.size(); i++) {
            items.get(items.size() - i - 1).setPosition(topOrder + i);
        }

        saveApps(ctx, items, true);
    }

    /**
     * isAdded runs on a worker; the answer is posted to the main thread only when a callback is
     * given, otherwise the check runs and its result is dropped.
     */
    public void checkAddedAsync(final Context context, final String packageName,
                                final AsyncCallBack<Boolean> callback) {
        Runnable checkTask = new Runnable()        {
            @Override
            public void run() {
                final boolean isAdd = isAdded(context, packageName);
                if (callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(Boolean.valueOf(isAdd));
                        }
                    });
                }
            }
        };
        ThreadPoolManager.getInstance().execute(checkTask);
    }

    /**
     * Null context or empty package name gives false without touching the database; the elapsed
     * query time is logged.
     */
    public boolean isAdded(Context context, String packageName) {
        long startTime = System.currentTimeMillis();
        if (context == null) {
            return false;
        }
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        boolean res = getDbLogic(context).isMyAppExist(packageName);
        FastLogUtils.i(TAG, "isAdded cache not exists use db total time " +
                (System.currentTimeMillis() - startTime));
        return res;
    }

    /**
     * The view is tagged with the package name under its own id so that, when the loader finishes,
     * a view since reused for another package is left alone.
     */
    public void loadIcon(final Context context, final MyAppItem item, final ImageView imageView) {
        FastLogUtils.d(TAG, "loadAppProcessedIcon : " + item.getPackageName());
        final String pkgName = item.getPackageName();
        imageView.setTag(imageView.getId(), pkgName);
        final String processedIcon = item.getIconProcess();
        final String icon = item.getIcon();
        final String processedIconCache = item.getPath();

        new AppProcessedIconLoader(context, pkgName, new ImageCallback() {
            @Override
            public void onIconLoaded(final String packageName, String bitmapString) {
                FastLogUtils.d(TAG, "loadAppProcessedIcon imageChange : " + item.getPackageName());
                Bitmap icon = BitmapUtils.decodeRoundAppIconLarge(context, bitmapString);
                // The decoded bitmap is kept on the item only when the loaded package matches the
                // item's own.
                if (packageName != null && packageName.equals(item.getPackageName())) {
                    item.setAppIcon(icon);
                }
                View view = imageView;
                Object tag = view.getTag(view.getId());
                if (tag instanceof String) {
                    // A null bitmap, for example a failed decode, leaves the view unchanged and
                    // caches nothing.
                    if (((String) tag).equals(packageName) && icon != null) {
                        RoundedImageDrawable drawable = new RoundedImageDrawable(context, icon);
                        imageView.setImageDrawable(drawable);
                        // cache the processed icon when none was stored yet
                        if (TextUtils.isEmpty(processedIcon)) {
                            item.setIconProcess(bitmapString);
                            // Stored without analytics reporting, since this is a cache fill
                            // rather than a user action.
                            saveIcon(context, packageName, bitmapString, false);
                        }
                    }
                }
            }
        }).execute(icon, processedIconCache, processedIcon);
    }

    /**
     * Same flow as loadIcon, but the match is against the holder's packageName field instead of a
     * view tag.
     */
    public void loadIconToCard(final Context context, final MyAppItem item,
                               LocalRecordCardViewHolder.CardViewHolder holder) {
        FastLogUtils.d(TAG, "loadAppProcessedIcon : " + item.getPackageName());
        final String pkgName = item.getPackageName();
        final String processedIcon = item.getIconProcess();
        final String icon = item.getIcon();
        final String processedIconCache = item.getPath();

        new AppProcessedIconLoader(context, pkgName, new ImageCallback() {
            @Override
            public void onIconLoaded(final String packageName, String bitmapString) {
                FastLogUtils.d(TAG, "loadAppProcessedIcon imageChange : " + item.getPackageName());
                Bitmap icon = BitmapUtils.decodeRoundAppIconLarge(context, bitmapString);
                if (packageName != null && packageName.equals(item.getPackageName())) {
                    item.setAppIcon(icon);
                }

                String cardPackageName = holder.packageName;
                if (cardPackageName != null) {
                    if (cardPackageName.equals(packageName) && icon != null) {
                        RoundedImageDrawable drawable = new RoundedImageDrawable(context, icon);
                        holder.getIconView().setImageDrawable(drawable);
                        // cache the processed icon when none was stored yet
                        if (TextUtils.isEmpty(processedIcon)) {
                            item.setIconProcess(bitmapString);
                            saveIcon(context, packageName, bitmapString, false);
                        }
                    }
                }
            }
        }).execute(icon, processedIconCache, processedIcon);

    }

    /**
     * Loads the history list and copies each entry flagged with getTopExist() == 1 into this table
     * without analytics reporting.
     */
    public void migrateFromHistory(final Context context) {
        FastLogUtils.d(TAG, "migrateFromHistory--------------------->");
        if (context == null) {
            return;
        }
        ILoadCallback callback = new ILoadCallback() {
            @Override
            public boolean onListUpdated(List<InstalledAppItem> appList) {
                List<InstalledAppItem> collectedList = null;
                if (!FastUtils.isListEmpty(appList)) {
                    // Iterates over a copy so the loop works on a fixed snapshot of the list it
                    // was handed.
                    collectedList = new ArrayList<>(appList);
                }
                if (!FastUtils.isListEmpty(collectedList)) {
                    List<MyAppItem> items = new ArrayList<>();
                    for (int i = 0; i < collectedList.size(); i++) {
                        InstalledAppItem item = collectedList.get(i);
                        if (item.getTopExist() == 1) {
                            MyAppItem myAppItem = new MyAppItem(item);
                            myAppItem.setIconProcess(item.getIconProcess());
                            // Position is the entry's index in the history list, so skipped
                            // entries leave gaps: flagged entries at 0, 2 and 5 keep 0, 2 and 5.
                            myAppItem.setPosition(i);
                            items.add(myAppItem);
                        }
                    }

                    saveApps(context, items, false);
                }
                return true;
            }

            @Override
            public boolean onRecordRemoved(String packageName, String appId) {
                return false;
            }
        };

        HistoryManager.getInstance().loadHistory(context, callback);
    }

    /**
     * Runs on the calling thread; -1 marks a null context so it is not confused with an empty
     * table returning 0.
     */
    public int getMyAppNum(Context context) {
        long startTime = System.currentTimeMillis();
        if (context == null) {
            return -1;
        }

        int count = getDbLogic(context).queryCount();

        FastLogUtils.i(TAG, "queryMyAppNum use db total time " +
                (System.currentTimeMillis() - startTime));

        return count;
    }

    /**
     * Copies the position of the first stored record for the same package onto the item and writes
     * it with updateOrder; if the package is not stored, nothing is written.
     */
    public void restoreOrder(final Context context, final MyAppItem item) {
        if (context == null || item == null) {
            return;
        }

        Runnable task = new Runnable() {
            @Override
            public void run() {
                List<MyAppItem> myAppItems = getDbLogic(context).queryMyAppsByPkg(item.getPackageName());
                if (!FastUtils.isListEmpty(myAppItems)) {
                    MyAppItem topApp = myAppItems.get(0);
                    item.setPosition(topApp.getPosition());

                    getDbLogic(context).updateOrder(item, true);
                }
            }
        };
        ThreadPoolManager.getInstance().execute(task);
    }

    /**
     * Refreshes the record of an app that is already in my apps with the given item, keeping the
     * app's place in the list. An app not in my apps is not added.
     */
    public void update(final Context context, final MyAppItem item) {
        if (context == null || item == null) {
            return;
        }

        Runnable task = new Runnable() {
            @Override
            public void run() {
                List<MyAppItem> myAppItems = getDbLogic(context).queryMyAppsByPkg(item.getPackageName());
                if (!FastUtils.isListEmpty(myAppItems)) {
                    // The first matching record supplies the position, so the refresh does not
                    // move the app.
                    item.setPosition(myAppItems.get(0).getPosition());
                    getDbLogic(context).insertOrUpdateMyApp(item, true);
                }
            }
        };
        ThreadPoolManager.getInstance().execute(task);
    }

    /**
     * Only the named fields are written, and only when the package is already stored; an empty or
     * null field list returns before any work is scheduled.
     */
    public void updateFields(Context context, MyAppItem item, ArrayList<String> fields) {
        if (context == null || item == null) {
            return;
        }

        if (FastUtils.isListEmpty(fields)) {
            return;
        }

        Runnable task = new Runnable() {
            @Override
            public void run() {
                List<MyAppItem> myAppItems = getDbLogic(context).queryMyAppsByPkg(item.getPackageName());
                if (!FastUtils.isListEmpty(myAppItems)) {
                    getDbLogic(context).updateAppInfo(item, fields);
                }
            }
        };
        ThreadPoolManager.getInstance().execute(task);
    }

    /**
     * Replaces the old set of records with the new list in one transaction, positions taken from
     * list order.
     */
    public void reorderApps(final Context context, final List<MyAppItem> items, final List<MyAppItem> oldItems,
                            final @NonNull AsyncCallBack<Boolean> callback)  {
        // Unlike unsetTop, the FALSE for bad input is posted to the main thread rather than
        // delivered synchronously.
        if (context == null || items == null || oldItems == null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(Boolean.FALSE);
                }
            });
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Index becomes position, so items[0] gets 0 and the last item gets the highest
                // value; this renumbering changes the caller's objects even if the database turns
                // out to be unavailable.
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).setPosition(i);
                }

                SQLiteDatabase db = getDbLogic(context).getDatabase();
                if (db == null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(Boolean.FALSE);
                        }
                    });
                    return;
                }
                // Delete and write share one transaction: if either throws, endTransaction runs
                // without success and both are rolled back, and the exception leaves the runnable
                // before any callback is posted.
                db.beginTransaction();
                try {
                    getDbLogic(context).deleteItems(oldItems, true);
                    getDbLogic(context).updateMyApps(items, true);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(Boolean.TRUE);
                    }
                });
            }
        };
        ThreadPoolManager.getInstance().execute(task);

    }

    /**
     * Overwrites every stored processed icon with that item's raw icon value and writes the whole
     * list back in one updateMyApps call.
     */
    public void refreshIcons(final Context ctx) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                List<MyAppItem> myAppItems = getDbLogic(ctx).queryAllMyAppOrderByPosition();
                if (!FastUtils.isListEmpty(myAppItems)) {
                    for (int i = 0; i < myAppItems.size(); i++) {
                        MyAppItem item = myAppItems.get(i);
                        item.setIconProcess(item.getIcon());
                    }
                    getDbLogic(ctx).updateMyApps(myAppItems, true);
                }
            }
        };
        ThreadPoolManager.getInstance().execute(task);
    }

    /**
     * Stores a processed icon with analytics reporting turned on.
     */
    public void updateIcon(final Context context, final String pkgName, final String processedAppIconString) {
        saveIcon(context, pkgName, processedAppIconString, true);
    }

    /**
     * Writes a bare item holding only the package name and processed icon; an empty package name
     * or null context skips the write, while a null icon string is passed through.
     */
    public void saveIcon(final Context ctx, final String pkgName,  final String processedAppIconString, boolean needBI) {
        if (ctx == null || TextUtils.isEmpty(pkgName)) {
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                MyAppItem item = new MyAppItem();
                item.setPackageName(pkgName);
                item.setIconProcess(processedAppIconString);
                getDbLogic(ctx).saveIcon(item, needBI);
            }
        };
        ThreadPoolManager.getInstance().execute(task);
    }
}
