/*
 * Implements the quick-app ContextDelegate callbacks as lifecycle hooks, most of which log under
 * one tag. startService queries a fixed content URI with the package name, unregisterReceiver
 * remembers the package and re-applies the analytics strategy when HiAnalytics is not initialised,
 * and stopService reports elapsed play time through QuickAppLifecycleObserver and sends a close
 * event. currentPackage is the shared state: stopService looks app info up by it, so it relies on
 * unregisterReceiver having run for the same package.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appmarket.framework.app.StoreApplication;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.analytics.AnalyticsManager;
import com.huawei.appmarket.service.h5fastapp.CurrentAppInfo;
import com.huawei.gamebox.service.analytics.MiniGameAnalyticsGrsProcessor;
import com.huawei.hianalytics.v2.HiAnalytics;
import com.huawei.litegames.service.floatwindow.internalicp.MainProcessDataHelper;
import com.huawei.quickapp.init.ContextDelegate;

public class QuickAppLifecycleListener implements ContextDelegate {

    private static final String TAG = "QuickAppLifecycle";

    /**
     * Eagerly built single instance; the constructor is private, so getInstance is the only way to
     * reach it.
     */
    private static final QuickAppLifecycleListener instance = new QuickAppLifecycleListener();

    /**
     * Null until unregisterReceiver runs; read by getCurrentAppInfo.
     */
    private String currentPackage = null;

    private QuickAppLifecycleListener() {
    }

    public static synchronized QuickAppLifecycleListener getInstance() {
        return instance;
    }

    @Override
    public void sendBroadcast(Context context, String s) {
        AppLogger2.logInfo(TAG, "IAppLifecycle:" + s + " onAppLoadSuccess");
    }

    @Override
    public void showToast(int i, String s) {
        AppLogger2.logInfo(TAG, "IAppLifecycle:" + s + " onAppRenderFail：" + i);
    }

    /**
     * The query is issued only for its effect on the provider; the cursor is never read, just
     * closed. Query and close failures are logged and not rethrown.
     */
    @Override
    public void startService(Context context, String pkg) {
        AppLogger2.logInfo(TAG, "onAddUsageRecord:" + pkg);
        Cursor cursor = null;
        try {
            Uri uri = Uri.parse(
                    "content://com.tortetia.litegames.provider.Internalprocess/add_play_history");
            cursor = AppContextHolder2.getContext().getContentResolver()
                    .query(uri, null, "packageName=?", new String[]{pkg}, null);
        } catch (Exception e) {
            AppLogger2.logError(TAG, "ADD_PLAY_HISTORY cursor query exception.");
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    AppLogger2.logError(TAG, "ADD_PLAY_HISTORY cursor close exception.");
                }
            }
        }
    }

    /**
     * Intentionally does nothing.
     */
    @Override
    public void clearCache(Context context) {

    }

    /**
     * Logs success only when context is an Activity and s is non-empty; otherwise it logs a
     * warning and returns.
     */
    @Override
    public void requestPermission(Context context, String s, int i) {
        if (!(context instanceof Activity)) {
            AppLogger2.logWarning(TAG, "onAppRenderSuccess, context is not Activity.");
            return;
        }
        if (TextUtils.isEmpty(s)) {
            AppLogger2.logWarning(TAG, "onAppRenderSuccess, packageName is empty.");
            return;
        }
        AppLogger2.logInfo(TAG, "IAppLifecycle:" + s + " onAppRenderSuccess");
    }

    /**
     * Always returns false and never invokes completion.
     */
    @Override
    public boolean checkPermission(Activity activity, String s, ContextDelegate.Completion completion) {
        return false;
    }

    /**
     * Observer states 5 and 6 skip the time report, but the close event is still sent for every
     * call.
     */
    @Override
    public void stopService(Context context, String pkg) {
        AppLogger2.logInfo(TAG, "IAppLifecycle:" + pkg + " onStop");
        QuickAppLifecycleObserver quickAppLifecycleObserver =
                QuickAppLifecycleObserver.getInstance();
        if (quickAppLifecycleObserver.getState() != 5
                && quickAppLifecycleObserver.getState() != 6) {
            CurrentAppInfo currentAppInfo = getCurrentAppInfo();
            long startTime = quickAppLifecycleObserver.getStartTime();
            // Reset before reporting so a repeated stop cannot report the same interval twice; a
            // start time of 0 means none was recorded.
            quickAppLifecycleObserver.resetStartTime();
            if (startTime != 0) {
                // Example: start 10000 ms and now 70000 ms report 60000 ms.
                quickAppLifecycleObserver.reportStopGame(currentAppInfo.getDetailId(),
                        System.currentTimeMillis() - startTime);
            }
        }
        EventReporter.report("close_activity", new String[]{pkg});
    }

    /**
     * Stores pkg for later lookups, then re-applies the analytics strategy if HiAnalytics reports
     * it has not been initialised.
     */
    @Override
    public void unregisterReceiver(Context context, String pkg) {
        AppLogger2.logInfo(TAG, "IAppLifecycle:" + pkg + " onStart");
        this.currentPackage = pkg;
        if (!HiAnalytics.getInitFlag()) {
            AppLogger2.logInfo(TAG,
                    "IAppLifecycle: HiAnalytics getInitFlag is false and reset Analytics config.");
            AnalyticsManager.applyStrategy(new MiniGameAnalyticsGrsProcessor(
                    StoreApplication.getInstance()));
        }
    }

    /**
     * Intentionally does nothing.
     */
    @Override
    public void notifyChange(Context context, String s, int i) {

    }

    /**
     * Passes currentPackage, which is still null if unregisterReceiver has not yet run.
     */
    @NonNull
    public CurrentAppInfo getCurrentAppInfo() {
        return MainProcessDataHelper.getInstance()
                .getCurrentAppInfo(ApplicationWrapper.getInstance().getContext(), currentPackage);
    }
}
