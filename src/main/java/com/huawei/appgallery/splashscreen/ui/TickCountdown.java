/*
 * Runs a countdown on a Handler bound to the Looper of the thread that constructs the object.
 * start fixes a deadline on the elapsedRealtime clock and posts a message. Each message calls
 * onTick with the time left and reposts itself, and the first message that finds the deadline
 * passed calls onFinish instead. start, cancel and every message share the object's lock and the
 * cancelled flag, so a message already queued when cancel runs does nothing.
 */
package com.huawei.appgallery.splashscreen.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * Countdown driven by a Handler, ticking at a fixed interval until the deadline.
 */
public abstract class TickCountdown {

    private final long millisInFuture;

    private final long tickInterval;

    private long deadlineMillis;

    private boolean cancelled = false;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            synchronized (TickCountdown.this) {
                if (cancelled) {
                    return;
                }

                final long millisLeft = deadlineMillis - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    onFinish();
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    long delay;
                    long lastTickDuration = SystemClock.elapsedRealtime() - lastTickStart;
                    // The onTick time is subtracted from the next delay. With a 1000 ms interval
                    // and 2500 ms left, a 30 ms onTick gives 970. With 400 ms left, a 30 ms onTick
                    // gives 370, so the next message lands on the deadline. A 2300 ms onTick gives
                    // -1300, which is raised by whole intervals to 700, skipping the missed ticks.
                    if (millisLeft < tickInterval) {
                        delay = millisLeft - lastTickDuration;
                        if (delay < 0) delay = 0;
                    } else {
                        delay = tickInterval - lastTickDuration;
                        while (delay < 0) delay += tickInterval;
                    }
                    sendMessageDelayed(obtainMessage(1), delay);
                }
            }
        }
    };

    public TickCountdown(long millisInFuture, long tickInterval) {
        this.millisInFuture = millisInFuture;
        this.tickInterval = tickInterval;
    }

    public final synchronized void cancel() {
        cancelled = true;
        handler.removeMessages(1);
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public final synchronized TickCountdown start() {
        cancelled = false;
        // A zero or negative duration calls onFinish at once on the caller's thread, with no
        // onTick.
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }
        deadlineMillis = SystemClock.elapsedRealtime() + millisInFuture;
        handler.sendMessage(handler.obtainMessage(1));
        return this;
    }
}
