/*
 * Tracks a quick app activity's lifecycle state in one shared instance and reports play time
 * through two channels. onActivityStart records the start time, shifts the polling baseline by any
 * kept time, and starts a timer that calls reportEventStopGame every ten minutes. onActivityStop
 * cancels that timer, reports once more, and posts a one-second delayed check. That check sends a
 * BI stop record with the session duration, or, if the activity is running again, carries the
 * duration into the new session.
 */
package com.huawei.litegames.service.quickapp;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.service.h5fastapp.CurrentAppInfo;
import com.huawei.litegames.service.floatwindow.internalicp.impl.ProviderApiImplAnalyticsReport;
import com.huawei.litegames.service.floatwindow.internalicp.impl.ProviderApiImplOperReport;
import com.huawei.quickapp.init.IActivityLifecycle;

import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

public class QuickAppActivityLifecycle implements IActivityLifecycle {

    private static final String TAG = "QuickAppActivityLifecycle";
    private static final String STOP_GAME_OPER = "23";
    private static final long MILLS_TO_MINUTE = 60 * 1000; // 一分钟对应的毫秒数

    /**
     * Created eagerly, so getInstance only returns it and every caller shares the same state.
     */
    private static final QuickAppActivityLifecycle INS = new QuickAppActivityLifecycle();
    private int activityStatus = ActivityStatus.INVALID;
    private long startTime;
    private static final long TIME_REPORT_INTERVAL = 10 * 60 * 1000; // 数据上报的时间间隔，当前为10分钟

    /**
     * Added to recordStartTime at the next start, so that many milliseconds are left out of the
     * next minute count, then cleared.
     */
    private long remainingTime = 0; // 停止后保留、下次启动时扣除的时长

    /**
     * Baseline for reportEventStopGame; it is set at start and moved to now after each report, so
     * successive reports never count the same time twice.
     */
    private long recordStartTime; // 记录轮询开始的时间

    private Timer timeReportTimer;

    private static final long STOP_BI_DELAY = 1000; // 延迟上报时间，单位毫秒

    private QuickAppActivityLifecycle() {}

    public static synchronized QuickAppActivityLifecycle getInstance() {
      return INS;
    }

    public int getActivityStatus() {
        return activityStatus;
    }

    public long getStartTime() {
        return startTime;
    }

    @Override
    public void onActivityCreate(Activity activity, String activityName) {
        HiAppLog.i(TAG, activityName + " onActivityCreate");
        activityStatus = ActivityStatus.CREATED;
    }

    @Override
    public void onActivityDestory(Activity activity, String activityName) {
        HiAppLog.i(TAG, activityName + " onActivityDestory");
        activityStatus = ActivityStatus.DESTORIED;
    }

    @Override
    public void onActivityPause(Activity activity, String activityName) {
        HiAppLog.i(TAG, activityName + " onActivityPause");
        activityStatus = ActivityStatus.PAUSED;
    }

    @Override
    public void onActivityRestart(Activity activity, String activityName) {
        HiAppLog.i(TAG, activityName + " onActivityRestart");
    }

    @Override
    public void onActivityResume(Activity activity, String activityName) {
        HiAppLog.i(TAG, activityName + " onActivityResume");
        activityStatus = ActivityStatus.RESUMED;

    }

    @Override
    public void onActivityStart(Activity activity, String activityName) {
        HiAppLog.i(TAG, activityName + " onActivityStart");
        activityStatus = ActivityStatus.STARTED;
        // A nonzero startTime marks an open session; onActivityStop computes a duration only when
        // it is nonzero.
        startTime = System.currentTimeMillis();
        recordStartTime = startTime;
        // 扣除之前保留的时长
        recordStartTime += remainingTime;
        remainingTime = 0;
        // Cancelling any earlier timer keeps a single repeating task alive across repeated starts.
        if (timeReportTimer != null) {
            timeReportTimer.cancel();
        }
        timeReportTimer = new Timer();
        // Runs on the Timer's own thread, first after ten minutes and then every ten;
        // reportEventStopGame is synchronized, so these runs and the call at stop cannot
        // interleave.
        timeReportTimer.schedule(new TimeReportTask(), TIME_REPORT_INTERVAL, TIME_REPORT_INTERVAL);
    }

    @Override
    public void onActivityStop(Activity activity, String activityName) {
        HiAppLog.i(TAG, activityName + " onActivityStop");
        CurrentAppInfo appInfo = QuickAppLifecycle.getInstance().getCurrentAppInfo();
        if (startTime != 0) {
            long durationTime = System.currentTimeMillis() - startTime;
            // Zeroed right away so a second stop before the next start does not report the same
            // session again.
            startTime = 0;
            // Read now, before the delay, so the BI record names the app that was running when it
            // stopped.
            String detailid = appInfo.getDetailId();

            // 延迟上报
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivityStatus() == ActivityStatus.STOPED
                        || getActivityStatus() == ActivityStatus.DESTORIED) {
                        reportBIStopGame(detailid, durationTime);
                    } else {
                        if (getActivityStatus() == ActivityStatus.STARTED
                            || getActivityStatus() == ActivityStatus.RESUMED) {
                            // 已重新启动，更新启动时间
                            startTime -= durationTime;
                        } else {
                            // 其他状态，保留剩余时间
                            remainingTime = durationTime;
                        }
                    }
                }
            }, STOP_BI_DELAY);
        }
        // Stopped before the final report so no periodic run fires after the activity stops.
        if (timeReportTimer != null) {
            timeReportTimer.cancel();
        }
        reportEventStopGame();
        // Set after the delayed check is posted; that check sees STOPED unless another callback
        // changes the status within the second.
        activityStatus = ActivityStatus.STOPED;
    }

    public void reportBIStopGame(String detailId, long durationTime) {
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("detailid", detailId);
        // The timestamp is taken when this runs, which on the stop path is one second after the
        // stop.
        param.put("exitTimestamp", System.currentTimeMillis() + "");
        param.put("duration", durationTime + "");
        ProviderApiImplAnalyticsReport.getInstance()
            .reportBi("1330100102", param);
        HiAppLog.d(TAG, "reportBIStopGame, durationTime = " + durationTime);
    }

    public synchronized void reportEventStopGame() {
        String appId = QuickAppLifecycle.getInstance().getCurrentAppInfo().getAppId();
        if (TextUtils.isEmpty(appId)) {
            HiAppLog.w(TAG, "reportEventStopGame fail, appId == null");
            return;
        }
        long durationTime = System.currentTimeMillis() - recordStartTime;
        // The baseline moves even when no report is sent, so a run under one minute is dropped
        // rather than carried forward.
        recordStartTime = System.currentTimeMillis();
        // Integer division drops the remainder, e.g. 599000 ms gives 9 minutes.
        long durationMin = durationTime / (MILLS_TO_MINUTE);
        HiAppLog.d(TAG, "reportEventStopGame, durationTime = " + durationTime);
        if (durationMin > 0) {
            String appIdAndExtraInfo = appId + "|" + durationMin;
            ProviderApiImplOperReport.getInstance()
                .reportOperation(STOP_GAME_OPER, appIdAndExtraInfo, 54);
        }
    }

    /**
     * With startTime zero, the next onActivityStop skips the duration and delayed BI report.
     */
    public void resetStartTime() {
        this.startTime = 0;
    }

    /**
     * The delayed check in onActivityStop compares against these values; INVALID holds until the
     * first callback.
     */
    public interface ActivityStatus {
        int INVALID = -1;
        int CREATED = 1;
        int STARTED = 2;
        int RESUMED = 3;
        int PAUSED = 4;
        int STOPED = 5;
        int DESTORIED = 6;
    }

    /**
     * Each run reports whole minutes since the last report and moves the baseline.
     */
    private class TimeReportTask extends TimerTask {
        @Override
        public void run() {
            reportEventStopGame();
        }
    }
}
