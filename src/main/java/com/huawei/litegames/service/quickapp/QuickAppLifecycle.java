/*
 * Singleton that receives per-app lifecycle events from the quick app engine and tracks the
 * current package and its CurrentAppInfo. onAppStart records the package and loads its info on a
 * pool thread. onAppRenderSuccess may open the guide page and the float window. onAppStop removes
 * the float window, reports play time through QuickAppActivityLifecycle and clears the cached
 * info. getCurrentAppInfo returns the cached info, or fetches it on the caller's thread when none
 * is stored.
 */
package com.huawei.litegames.service.quickapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appmarket.framework.app.StoreApplication;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.analytics.AnalyticsContext;
import com.huawei.appmarket.service.h5fastapp.CurrentAppInfo;
import com.huawei.gamebox.service.analytics.MiniGameAnalyticsGrsProcessor;
import com.huawei.hianalytics.v2.HiAnalytics;
import com.huawei.hmf.services.internal.ApplicationContext;
import com.huawei.litegames.service.floatwindow.PetalFloatWindowManager;
import com.huawei.litegames.service.floatwindow.internalicp.MainProcessDataObtainHelper;
import com.huawei.litegames.service.floatwindow.internalicp.impl.ProviderApiImplTrialMode;
import com.huawei.litegames.service.guidepage.activity.PetalGuidePageActivity;
import com.huawei.litegames.service.guidepage.storage.MulProcessDataManager;
import com.huawei.litegames.utils.ThreadExcutor;
import com.huawei.quickapp.init.IAppLifecycle;

/**
 * 快应用的生命周期回调
 *
 */
public class QuickAppLifecycle implements IAppLifecycle {

    private static final String TAG = "QuickAppLifecycle";

    private static final QuickAppLifecycle INS = new QuickAppLifecycle();

    /**
     * Package of the app last passed to onAppStart; the load callback compares against it.
     */
    private String currentAppPkgName = null;

    /**
     * Info cached for currentAppPkgName; onAppStart and onAppStop reset it to null.
     */
    private CurrentAppInfo currentAppInfo = null;

    private QuickAppLifecycle() {
    }

    public static synchronized QuickAppLifecycle getInstance() {
        return INS;
    }

    @Override
    public void onAppLoadSuccess(Context context, String packageName) {
        HiAppLog.i(TAG, "IAppLifecycle:" + packageName + " onAppLoadSuccess");
    }

    @Override
    public void onAppRenderFail(int errorCode, String packageName) {
        HiAppLog.i(TAG, "IAppLifecycle:" + packageName + " onAppRenderFail：" + errorCode);
    }

    @Override
    public void onAppPause(Context context, String packageName, boolean finish) {
        HiAppLog.i(TAG, "IAppLifecycle:" + packageName + " onAppPause");
    }

    @Override
    public void onAppStart(final Context context, final String packageName) {
        HiAppLog.i(TAG, "IAppLifecycle:" + packageName + " onStart");
        // Package and info are switched together under the lock, so a background load cannot
        // attach an older package's info to the new package.
        synchronized (this) {
            currentAppPkgName = packageName;
            currentAppInfo = null;
        }

        ThreadExcutor.COMMON_THREAD_POOL.execute(new Runnable() {
            @Override
            public void run() {
                CurrentAppInfo info = MainProcessDataObtainHelper.getInstance()
                        .getCurrentAppInfo(context, packageName);
                // A result is stored only if its package is still current. For example, if A
                // starts, then B starts, and A's load ends last, the result is dropped and B's
                // slot stays empty.
                synchronized (QuickAppLifecycle.this) {
                    if (TextUtils.equals(packageName, currentAppPkgName)) {
                        currentAppInfo = info;
                    }
                }
            }
        });
        // Re-applies the analytics configuration whenever the analytics SDK reports it is not
        // initialized.
        if (!HiAnalytics.getInitFlag()) {
            HiAppLog.i(TAG, "IAppLifecycle: HiAnalytics getInitFlag is false and reset Analytics config.");
            AnalyticsContext.config(new MiniGameAnalyticsGrsProcessor(StoreApplication.getInstance()));
        }
    }

    @Override
    public void onAppStop(Context context, String packageName) {
        HiAppLog.i(TAG, "IAppLifecycle:" + packageName + " onStop");
        PetalFloatWindowManager.getInstance().removePetalFloatWindow();
        QuickAppActivityLifecycle appActivityLifecycle = QuickAppActivityLifecycle.getInstance();
        // Stop reports are skipped when the activity status is 5 or 6.
        if (appActivityLifecycle.getActivityStatus() != 5
                && appActivityLifecycle.getActivityStatus() != 6) {
            appActivityLifecycle.reportEventStopGame();

            // Info is read before the start time is reset, and may be fetched on this thread if
            // the pool load has not stored it yet.
            CurrentAppInfo currentAppInfo = getCurrentAppInfo();
            long startTime = appActivityLifecycle.getStartTime();
            appActivityLifecycle.resetStartTime();
            // No duration is reported for a zero start time. A start at 1,000 ms and a stop at
            // 61,000 ms reports 60,000 ms.
            if (startTime != 0) {
                appActivityLifecycle
                        .reportBIStopGame(currentAppInfo.getDetailId(), (System.currentTimeMillis() - startTime));
            }
        }
        // Clears the cache so the next read fetches fresh info.
        currentAppInfo = null;
    }

    @Override
    public void onAppRenderSuccess(Context context, final String packageName) {
        HiAppLog.i(TAG, "IAppLifecycle:" + packageName + " onAppRenderSuccess");

        // Guide and float window are skipped in trial mode 3. They are also skipped when the
        // context is not an Activity, because the float window call below casts it.
        if (ProviderApiImplTrialMode.getTrialMode() != 3) {
            if (context instanceof Activity) {
                String isShow = MulProcessDataManager.getInstance().getIsShowGuide(context,
                        "com.tortetia.litegames");
                HiAppLog.i(TAG, " GUIDE_PAGE_IS_SHOWED " + isShow);
                // The guide page opens only when the flag stored for "com.tortetia.litegames"
                // equals "no_show". The page receives the quick app package as the "packageName"
                // extra.
                if (!TextUtils.isEmpty(isShow) && isShow.equals("no_show")) {
                    HiAppLog.i(TAG, "show guide");
                    Intent mIntent = new Intent(context, PetalGuidePageActivity.class);
                    mIntent.putExtra("packageName", packageName);
                    context.startActivity(mIntent);
                }

                PetalFloatWindowManager.getInstance().showPetalFloatWindow((Activity) context, packageName);
            } else {
                HiAppLog.i(TAG, "context is not Activity");
            }
        } else {
            HiAppLog.i(TAG, "trial mode no guide and floatwindow");
        }
    }

    @Override
    public void onAddUsageRecord(Context context, String packageName) {
        HiAppLog.i(TAG, "onAddUsageRecord:" + packageName);
        Cursor playHistoryCursor = null;
        try {
            // The query on the add_play_history URI, with the package as its selection argument,
            // is the whole request. Its rows are never read, only closed.
            playHistoryCursor = ApplicationContext.getContext().getContentResolver().query(
                    Uri.parse("content://com.tortetia.litegames.provider.Internalprocess/add_play_history"),
                    null, "packageName=?", new String[]{packageName},
                    null);
        } catch (Exception e) {
            HiAppLog.e(TAG, "ADD_PLAY_HISTORY cursor query exception.");
        } finally {
            // A cursor returned before an exception is still closed here, and a failed close is
            // logged and swallowed.
            if (playHistoryCursor != null) {
                try {
                    playHistoryCursor.close();
                } catch (Exception e) {
                    HiAppLog.e(TAG, "ADD_PLAY_HISTORY cursor close exception.");
                }
            }
        }
    }

    /**
     * <li>功能描述 :获取最后一次RPK的CurrentAppInfo
     *
     */
    @NonNull
    public CurrentAppInfo getCurrentAppInfo() {
        // Fallback for when the pool load from onAppStart has not stored a result or onAppStop has
        // cleared it. It runs on the caller's thread, outside the lock.
        if (currentAppInfo == null) {
            currentAppInfo = MainProcessDataObtainHelper.getInstance()
                    .getCurrentAppInfo(ApplicationWrapper.getInstance().getContext(), currentAppPkgName);
        }
        return currentAppInfo;
    }

    public String getCurrentAppPkgName() {
        return currentAppPkgName;
    }
}
