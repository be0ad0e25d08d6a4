/*
 * Runs one TimerTask repeatedly on its own Timer: start schedules the first run after 2000 ms and
 * then one every period ms, and cancel stops and drops both timer and task, so the object cannot
 * be started again afterwards.
 */
package com.huawei.appmarket.service.store.awk.widget.carouse;

import com.tortetia.litegames.Logger4;

import java.util.Timer;
import java.util.TimerTask;

public class HorizonLoopTask {
    private long period;
    private Timer timer = new Timer();
    private TimerTask task;

    public HorizonLoopTask(long period, TimerTask task) {
        this.task = task;
        this.period = period;
    }

    public void cancel() {
        Timer timer = this.timer;
        if (timer != null) {
            timer.cancel();
            this.timer = null;
        }
        if (this.task != null) {
            this.task.cancel();
            this.task = null;
        }
    }

    public void start() {
        try {
            // Scheduling a second time, or after cancel has nulled the timer, throws; the catch
            // turns that into a log line only.
            this.timer.schedule(this.task, 2000L, this.period);
        } catch (Exception e) {
            Logger4.error("HorizonLoopTask", "HorizonLoopTask Exception");
        }
    }
}
