/*
 * Runs one TimerTask repeatedly: start schedules it after a 2 second delay and then every period
 * milliseconds. stop cancels both the timer and the task and clears them. A later start then hits
 * the null timer, and the caught exception is only logged.
 */
package com.huawei.appmarket.service.store.awk.widget.carouse;

import com.tortetia.litegames.Logger4;

import java.util.Timer;
import java.util.TimerTask;

public class HorizonLoopScheduler {

    /**
     * 默认轮播间隔时长
     */
    public static final long DEFAULT_PERIOD = 3 * 1000L;
    /**
     * 默认首次轮播间隔等待时长
     */
    private static final long INITIAL_DELAY = 2 * 1000L;
    private static final String TAG = "HorizonLoopTask";
    private long period;
    private Timer timer = new Timer();
    private TimerTask task;

    public HorizonLoopScheduler(long period, TimerTask task) {
        super();
        this.task = task;
        this.period = period;
    }

    public void stop() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        if (this.task != null) {
            this.task.cancel();
            this.task = null;
        }
    }

    public void start() {
        try {
            // Timer rejects a task that is already scheduled or cancelled, so a second start ends
            // up in this catch and only logs a warning.
            timer.schedule(task, INITIAL_DELAY, period);
        } catch (Exception e) {
            Logger4.warn(TAG, TAG + " Exception");
        }
    }
}
