/*
 * Keeps a session id (sid) equal to the millisecond timestamp of its last renewal, inside a lazily
 * created singleton that renews it every thirty minutes on the main looper. register and
 * unregister count users: the first register starts the timer and marks the session active, and
 * falling to zero or below cancels the timer and resets the sid to 0. Foreground and background
 * calls flip the active flag, restart the timer with a fresh sid, and request a daily-active
 * report that is sent only when the protocol is agreed; the background report is optional.
 */
package com.tortetia.litegames;

import android.os.Handler;
import android.os.Looper;

import com.huawei.appmarket.framework.bean.dailyreport.DailyActiveReportCallback;
import com.huawei.appmarket.framework.bean.dailyreport.DailyActiveReportReqBean;
import com.huawei.appmarket.framework.startevents.protocol.ProtocolComponent;

import java.util.concurrent.atomic.AtomicInteger;
import com.huawei.appgallery.foundation.store.ServerAgent;

/**
 * sid生成类 <br/>
 * register 后每半小时生成一个新的 sid，并在活跃状态下上报
 */
public class SidGenerator {
    /**
     * Number of registered users; only the change from 0 to 1 starts the timer.
     */
    private final AtomicInteger refCount = new AtomicInteger();
    private Handler mQueryHandler = new Handler(Looper.getMainLooper());
    private static SidGenerator instance;
    private long lastSidTime;
    private boolean active;
    /**
     * Starts as HiSpaceConfig's code and is overwritten by each public entry point before it is
     * used.
     */
    private int serviceType = HiSpaceConfig.getCode();

    private static final String SID_GENERATOR_NAME = "SidProvider";

    private SidGenerator() {
    }

    /**
     * Each run renews the sid, reports only while active, and reposts itself, so the timer repeats
     * until cancelTimer removes it.
     */
    private Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            updateTimestamp();
            AppLogger2.logInfo(SID_GENERATOR_NAME, "sid is changed: " + getSid());
            // sid 变化，上报
            reportThirtyMinutes();
            scheduleTimer();
        }

        private void reportThirtyMinutes() {
            // Reads the singleton's active flag, so a sid renewed while in background is not
            // reported.
            if (getInstance().active) {
                getInstance().reportDailyActive("thirty_minutes", serviceType);
            }
        }
    };

    private static synchronized SidGenerator getInstance() {
        if (instance == null) {
            instance = new SidGenerator();
        }
        return instance;
    }

    public static long getSid() {
        return getInstance().lastSidTime;
    }

    private void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * 开始产生sid
     */
    private void scheduleTimer() {
        if (mQueryHandler != null && timerTask != null) {
            // 30 × 60 × 1000 = 1,800,000 ms, which is thirty minutes.
            mQueryHandler.postDelayed(timerTask, 30L * 60L * 1000L);
        }
    }

    private void restartTimer() {
        // Cancelling first removes any pending run, so only one timer stays queued; cancelTimer
        // zeroes the sid, and updateTimestamp then replaces it with the current time.
        cancelTimer();
        updateTimestamp();
        scheduleTimer();
    }

    // 上报
    private void reportDailyActive(String reason, int serviceType) {
        // Without protocol consent the report is skipped and only logged, while the sid still
        // changes.
        if (!ProtocolComponent.getComponent().isAgreeProtocol()) {
            AppLogger2.logVerbose(SID_GENERATOR_NAME, "Protocol is not agreed, can not do daily report request");
        } else {
            DailyActiveReportReqBean reqBean = new DailyActiveReportReqBean(reason);
            reqBean.setServiceType_(serviceType);
            ServerAgent.invokeServer(reqBean, new DailyActiveReportCallback(SID_GENERATOR_NAME));
        }
    }

    /**
     * 停止产生sid
     */
    private void cancelTimer() {
        // A sid of 0 means no generator is running, as after the last unregister.
        lastSidTime = 0;
        if (mQueryHandler != null && timerTask != null) {
            mQueryHandler.removeCallbacks(timerTask);
        }
    }

    private void updateTimestamp() {
        lastSidTime = System.currentTimeMillis();
    }

    /**
     * 调用后会停止计时生成并重新计时
     *
     * @param serviceType
     * @param need 是否需要上报
     */
    public static void generateBackgroundSid(int serviceType, boolean need) {
        getInstance().setServiceType(serviceType);
        // A repeated background call changes nothing and reports nothing until a foreground call
        // sets active again.
        if (getInstance().active) { // 仅在活跃状态下处理
            getInstance().active = false;
            getInstance().restartTimer();
            AppLogger2.logInfo(SID_GENERATOR_NAME, "generateSidBackground, the sid : " + getSid());
            if (need) {
                getInstance().reportDailyActive("background", serviceType);
            }
        }
    }

    /**
     * 调用后会停止计时生成并重新计时
     *
     * @param serviceType
     */
    public static void generateForegroundSid(int serviceType) {
        getInstance().setServiceType(serviceType);
        // Mirrors the background case: only the change from inactive to active restarts the timer
        // and requests a report.
        if (!getInstance().active) {
            getInstance().active = true;
            getInstance().restartTimer();
            AppLogger2.logInfo(SID_GENERATOR_NAME, "generateSidForeground, the sid : " + getSid());
            // 进入前台，上报
            getInstance().reportDailyActive("foreground", serviceType);
        }
    }

    public static void register(int serviceType) {
        getInstance().setServiceType(serviceType);
        // 1. 计数
        if (1 == getInstance().refCount.incrementAndGet()) {
            // 2. 第一个
            getInstance().active = true;
            // Unlike generateForegroundSid, the first register requests no report.
            getInstance().updateTimestamp();
            getInstance().scheduleTimer();
            AppLogger2.logInfo(SID_GENERATOR_NAME, "createSidGenerator, the sid : " + getSid());
        }
    }

    public static void unregister() {
        // The <= 0 test also stops the timer when unregister is called more times than register.
        if (getInstance().refCount.decrementAndGet() <= 0) {
            getInstance().cancelTimer();
            getInstance().active = false;
            AppLogger2.logInfo(SID_GENERATOR_NAME, "destroySidGenerator, the sid : " + getSid());
        }
    }
}
