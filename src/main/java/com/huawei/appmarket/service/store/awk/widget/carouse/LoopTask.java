/*
 * Runs a TimerTask repeatedly on a Timer it owns, first after a 2000 ms delay and then every
 * period milliseconds, until cancel stops both the timer and the task.
 */
package com.huawei.appmarket.service.store.awk.widget.carouse;

import com.tortetia.litegames.AppLogger2;

import java.util.Timer;
import java.util.TimerTask;

public class LoopTask {
    private TimerTask task;
    private Timer timer = new Timer();
    private long period;

    public LoopTask(long period, TimerTask task) {
        this.task = task;
        this.period = period;
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    /**
     * Call once and before cancel. A second call, a non-positive period or a call after cancel
     * (timer is then null) makes this throw, and the catch only logs it.
     */
    public void start() {
        try {
            timer.schedule(task, 2000, period);
        } catch (Exception e) {
            AppLogger2.logInfo("HorizonLoopTask", "HorizonLoopTask Exception");
        }
    }
}
