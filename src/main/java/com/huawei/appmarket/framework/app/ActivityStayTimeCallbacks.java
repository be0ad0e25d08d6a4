/*
 * Tracks the current activity and the app's foreground state through activity lifecycle callbacks,
 * and measures each foreground session. activeCount counts started activities that have not yet
 * stopped. The first resume of a session starts the timer and sends the active report if none is
 * pending. When the count drops to zero, the stay time is reported and the session fields are
 * reset, so the next resume begins a new session.
 */
package com.huawei.appmarket.framework.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil;
import com.huawei.appmarket.framework.activity.DownloadPauseDialog;
import com.huawei.appmarket.service.deamon.download.DownloadDialogUtils;
import com.huawei.appmarket.service.deamon.download.DownloadProxy;
import com.huawei.gamebox.ActiveReportTrigger;
import com.huawei.gamebox.ActivityFilter;
import com.huawei.gamebox.ActivityLauncher;
import com.huawei.gamebox.ActivityUtils;
import com.huawei.gamebox.AppContextHolder;
import com.huawei.gamebox.AppResumeNotifier;
import com.huawei.gamebox.CurrentActivityHolder;
import com.huawei.gamebox.Logger3;

import java.util.LinkedHashMap;

/**
 * Application Lifecycle Callback Class
 *
 */
public class ActivityStayTimeCallbacks implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = ActivityStayTimeCallbacks.class.getName();
    private static final String STAY_TIME_REPORT_ID = "1011600301";
    private static final String KEY_STAY_TIME = "stayTime";
    /**
     * Set on the first resume of each session and still 0 before any resume, so getStayTime then
     * returns the raw current time.
     */
    private long startTimeMillis = 0;
    /**
     * Becomes true again only in onActivityStopped when no started activity remains.
     */
    private boolean firstResume = true;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        CurrentActivityHolder.getInstance().setActivity(activity);
        ActivityUtils.setAppForeground(true);
        DeviceInfoUtil.refresh(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Start and stop calls pair up, so moving from A to B goes 1, 2, 1 and never reaches zero
        // mid-switch.
        ++activeCount;
        ActivityUtils.setAppForeground(hasActiveActivity());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        CurrentActivityHolder.getInstance().setActivity(activity);
        // The timer and resume notice run once per session, not on every activity resume.
        if (firstResume) {
            startTimeMillis = System.currentTimeMillis();
            firstResume = false;
            AppResumeNotifier.notifyResume(activity);
        }

        // Runs only while no trigger is set, which marks the session as entered from the
        // background and reports once.
        if (!ActiveReportTrigger.isTriggered()) {
            ActiveReportTrigger.setTrigger("background");
            ActiveReportTrigger.report();
        }

        // Ignored activities still update the current activity and the session timing, but skip
        // download dialog handling.
        if (ActivityFilter.isIgnored(activity)) {
            return;
        }

        DownloadPauseDialog.register(activity);
        DownloadProxy.getInstance().setForeground(true);
        if (DownloadDialogUtils.shouldPopup(activity, true)) {
            Intent intent = new Intent();
            intent.setAction(DownloadPauseDialog.DIALOG_POPUP_DOWNBROADCAST);
            LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getContext()).sendBroadcast(intent);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Uses the same filter as onActivityResumed so register and unregister stay paired;
        // failures are logged, not thrown.
        if (ActivityFilter.isIgnored(activity)) {
            return;
        }
        try {
            DownloadPauseDialog.unRegister(activity);
        } catch (Exception exception) {
            Logger3.error("BaseActivity", "unRegister exception:" + exception.toString());
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        --activeCount;
        ActivityUtils.setAppForeground(hasActiveActivity());
        // Zero remaining activities means the app left the foreground.
        if (!hasActiveActivity()) {
            // For example, a resume at 1000 ms and this stop at 61000 ms give a stayTime of 60000.
            long stayTime = getStayTime();
            Logger3.info(TAG, "ui stay time: " + stayTime);
            LinkedHashMap<String, String> keyValues = new LinkedHashMap<>();
            keyValues.put(KEY_STAY_TIME, String.valueOf(stayTime));
            ActivityLauncher.report(STAY_TIME_REPORT_ID, keyValues);
            // Clears the session state so the next resume restarts the timer and can send the
            // active report again.
            firstResume = true;
            ActiveReportTrigger.setTrigger(null);
            ActiveReportTrigger.setCallerPkg(null);
            ActiveReportTrigger.setThirdId(null);
            ActiveReportTrigger.setPageId(null);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        // do nothing
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // do nothing
    }

    public long getStayTime() {
        return System.currentTimeMillis() - startTimeMillis;
    }

    /**
     * Only onActivityStarted and onActivityStopped change this count.
     */
    private int activeCount = 0;

    private boolean hasActiveActivity() {
        return activeCount > 0;
    }
}
