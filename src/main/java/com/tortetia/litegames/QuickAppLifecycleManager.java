/*
 * Singleton that handles quick-game lifecycle callbacks through the ContextDelegate methods, going
 * by the code rather than the method names. sendBroadcast and showToast only log, and startService
 * records play history through a content provider query. requestPermission runs the render-success
 * steps, checkPermission the back-press check, stopService the stop steps and unregisterReceiver
 * the start steps. The start stores the package name that getCurrentAppInfo and isInvalidPackage
 * compare against, while the render step stores the orientation. Both are plain fields shared
 * across these calls.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.quickapp.init.ContextDelegate;
import com.huawei.appmarket.framework.app.StoreApplication;
import com.huawei.appmarket.service.analytics.AnalyticsManager;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.h5fastapp.CurrentAppInfo;
import com.huawei.gamebox.service.analytics.MiniGameAnalyticsGrsProcessor;
import com.huawei.hianalytics.v2.HiAnalytics;
import com.huawei.litegames.service.floatwindow.PetalFloatWindowManager;
import com.huawei.litegames.service.floatwindow.internalicp.MainProcessDataHelper;
import com.huawei.litegames.service.floatwindow.quit.QuitRecommendUtil;
import com.huawei.litegames.service.guidepage.activity.PetalGuidePageActivity;
import com.huawei.litegames.service.guidepage.activity.PreferPageConditionChecker;
import com.huawei.litegames.service.guidepage.storage.MulProcessDataManager;

/**
 * Handles the lifecycle callbacks of a quick game.
 */
public class QuickAppLifecycleManager implements ContextDelegate {
    /**
     * Log tag
     */
    private static final String TAG = "QuickAppLifecycle";
    /**
     * Created eagerly at class load; getInstance only returns this final field.
     */
    private static final QuickAppLifecycleManager instance = new QuickAppLifecycleManager();
    /**
     * Current quick game's package name
     */
    private String currentPackageName = null;

    /**
     * Game orientation
     */
    private int orientation;

    /**
     * Private so no other instance can be made.
     */
    private QuickAppLifecycleManager() {
    }

    public synchronized static QuickAppLifecycleManager getInstance() {
        return instance;
    }

    /**
     * Only logs the load-success event for packageName; nothing is broadcast.
     */
    @Override
    public void sendBroadcast(Context context, String packageName) {
        Logger4.info(TAG, "IAppLifecycle:" + packageName + " onAppLoadSuccess");
    }

    /**
     * Only logs the render-failure error code; no toast is shown here.
     */
    @Override
    public void showToast(int errorCode, String packageName) {
        Logger4.info(TAG, "IAppLifecycle:" + packageName + " onAppRenderFail：" + errorCode);
    }

    @Override
    public void startService(Context context, String packageName) {
        Logger4.info(TAG, "onAddUsageRecord:" + packageName);
        Cursor cursor = null;

        try {
            ContentResolver contentResolver = AppContextHolder2.getContext().getContentResolver();
            Uri addPlayHistoryUri = Uri.parse("content://com.tortetia.litegames.provider.Internalprocess/add_play_history");
            // Only the query call matters: it targets the provider's add_play_history path with
            // packageName as the selection argument, and the returned cursor is never read.
            cursor = contentResolver.query(addPlayHistoryUri, null, "packageName=?",
                    new String[]{ packageName }, null);
        } catch (Exception e) {
            Logger4.error(TAG, "ADD_PLAY_HISTORY cursor query exception.");
        } finally {
            // The cursor is closed even if query threw; close failures are logged and swallowed.
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                Logger4.error(TAG, "ADD_PLAY_HISTORY cursor close exception.");
            }
        }
    }

    @Override
    public void clearCache(Context context) {
    }

    /**
     * Do on quick game render success.
     *
     * @param context quick game's context, expected to be an Activity
     * @param packageName quick game's package name
     * @param orientationIn the game's screen orientation
     */
    @Override
    public void requestPermission(Context context, String packageName, int orientationIn) {
        // Both guards return before any state changes, so a non-Activity context or empty package
        // leaves the stored orientation unchanged and nothing is shown.
        if (!(context instanceof Activity)) {
            Logger4.warn(TAG, "onAppRenderSuccess, context is not Activity.");
            return;
        }

        if (TextUtils.isEmpty(packageName)) {
            Logger4.warn(TAG, "onAppRenderSuccess, packageName is empty.");
            return;
        }

        // Kept for getOrientation; it is reported below with the same value.
        this.orientation = orientationIn;
        Logger4.info(TAG, "IAppLifecycle:" + packageName + " onAppRenderSuccess, orientation: " + this.orientation);

        // Report the game orientation
        CurrentGameOrientationProvider.getInstance().reportOrientation(orientationIn, packageName);

        // Show the preference page if its conditions are met
        PreferPageConditionChecker.getInstance().checkAndShowPreferPage(context, packageName);

        // In trial mode neither the guide page nor the float window is shown.
        if (TrialModeProvider.isTrialMode()) {
            Logger4.info(TAG, "trial mode no guide and floatwindow");
            return;
        }
        // The guide page opens while its stored flag is still "no_show", that is on first use.
        String isShow = MulProcessDataManager.getInstance().getIsShowGuide(context, "com.tortetia.litegames");
        Logger4.info(TAG, " GUIDE_PAGE_IS_SHOWED " + isShow);
        // Calling equals on the literal makes a null stored flag count as not "no_show", so no
        // guide opens.
        if ("no_show".equals(isShow)) {
            Intent guideIntent = new Intent(context, PetalGuidePageActivity.class);
            guideIntent.putExtra("packageName", packageName);
            context.startActivity(guideIntent);
        }
        // Runs whether or not the guide was started; the cast cannot fail because the first guard
        // returned for any non-Activity context.
        PetalFloatWindowManager.getInstance().showPetalFloatWindow((Activity) context, packageName);
    }

    /**
     * Handles the back press of the quick game.
     *
     * @param activity    quick game's activity
     * @param packageName Package name
     * @return true if the quit recommendation is shown, false otherwise
     */
    @Override
    public boolean checkPermission(Activity activity, String packageName, ContextDelegate.Completion finishCallback) {
        // When this is false, finishCallback is neither stored nor called here, and the caller
        // gets false.
        boolean shouldShowQuitRecommend = QuitRecommendUtil.shouldShowQuitRecommend(activity, packageName);

        if (shouldShowQuitRecommend) {
            // Keep the callback for when the quit recommendation is handled
            QuickAppActivityLifecycle.getInstance().setSwitchCallbacks(null, finishCallback::onComplete);
        }

        return shouldShowQuitRecommend;
    }

    @Override
    public void stopService(Context context, String packageName) {
        Logger4.info(TAG, "IAppLifecycle:" + packageName + " onStop");

        // The float window is removed first on every stop, whatever the lifecycle state.
        PetalFloatWindowManager.getInstance().removeFloatWindow();
        QuickAppActivityLifecycle lifecycle = QuickAppActivityLifecycle.getInstance();

        // States 5 and 6 skip the play-time report; in any other state the start time is read,
        // reset and, if nonzero, turned into a duration. For example, start 10000 and now 70000
        // report 60000 ms for the current app's detail id.
        if ((lifecycle.getLifecycleState() != 5)
                && (lifecycle.getLifecycleState() != 6)) {
            CurrentAppInfo currentAppInfo = getCurrentAppInfo();
            long startTimeMillis = lifecycle.getStartTimeMillis();
            // Resetting before reporting means a second stop without a new start reads 0 and
            // reports nothing.
            lifecycle.resetStartTime();

            if (startTimeMillis != 0) {
                lifecycle.reportStopGame(currentAppInfo.getDetailId(),
                        System.currentTimeMillis() - startTimeMillis);
            }
        }

        // Sent on every stop, including states 5 and 6.
        QuitRecommendProvider.queryQuitRecommendResult("close_activity", new String[] { packageName });
    }

    @Override
    public void unregisterReceiver(Context context, String packageName) {
        Logger4.info(TAG, "IAppLifecycle:" + packageName + " onStart");
        // This is the only place the current package is set; getCurrentAppInfo and
        // isInvalidPackage read it.
        currentPackageName = packageName;

        // The analytics strategy is reapplied only when HiAnalytics reports it is not initialised,
        // so repeated starts leave a working setup alone.
        if (!HiAnalytics.getInitFlag()) {
            Logger4.info(TAG, "IAppLifecycle: HiAnalytics getInitFlag is false and reset Analytics config.");
            AnalyticsManager.applyStrategy(new MiniGameAnalyticsGrsProcessor(StoreApplication.getInstance()));
        }
    }

    @Override
    public void notifyChange(Context context, String packageName, int orientation) {
    }

    @NonNull
    public CurrentAppInfo getCurrentAppInfo() {
        // Looks up app info by the package recorded on the last start, which is null before any
        // start.
        return MainProcessDataHelper.getInstance()
                .getCurrentAppInfo(ApplicationWrapper.getInstance().getContext(), currentPackageName);
    }

    public String getCurrentPackageName() {
        return currentPackageName;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * isInvalidPackage
     *
     * @param packageName packageName
     * @return isInvalidPackage
     */
    public boolean isInvalidPackage(String packageName) {
        // Only a non-empty name equal to the package from the last start is valid. For example,
        // "a.b" while "a.b" is current gives false, and any name before any start gives true
        // because the current package is null.
        if (TextUtils.isEmpty(packageName)) {
            Logger4.info(TAG, "isInvalidPackage packageName is empty.");
            return true;
        }

        if (packageName.equals(currentPackageName)) {
            return false;
        }

        Logger4.info(TAG, " isInvalidPackage checked packageName: " + packageName + ", game packageName: "
                + currentPackageName);
        return true;
    }

}
