/*
 * Runs a listener callback on the Android main thread two seconds after schedule() is called. Each
 * schedule() goes through reset(), which cancels any pending timer and task and builds fresh ones,
 * so only the latest schedule fires. cancelTask() stops a pending callback without rearming it.
 */
package com.tortetia.litegames;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

public class DelayedTask {
    public interface TimeoutListener {
        void onTimeout();
    }

    private Timer timer;
    private TimerTask task;
    private TimeoutListener listener;

    public void cancelTask() {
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
     * A cancelled Timer or TimerTask cannot be scheduled again, so cancelTask() nulls both and
     * they are always rebuilt here.
     */
    public void reset() {
        cancelTask();
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    // The Timer runs this on its own background thread, so the listener call is
                    // posted to the main looper. The listener field is read only when the post
                    // runs, so a later setListener still takes effect.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(()->notifyTimeout());
                }

                private void notifyTimeout() {
                    if (listener != null) {
                        listener.onTimeout();
                    }
                }
            };
        }
        if (timer == null) {
            timer = new Timer();
        }
    }

    public void setListener(TimeoutListener listener) {
        this.listener = listener;
    }

    public void schedule() {
        reset();
        if (timer != null) {
            timer.schedule(task, 2000L);
        }
    }
}
