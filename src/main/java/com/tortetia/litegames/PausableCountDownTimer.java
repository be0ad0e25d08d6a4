package com.tortetia.litegames;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A count-down on the main thread, like android.os.CountDownTimer, that can also be paused and
 * resumed: the time spent paused does not count.
 */
public abstract class PausableCountDownTimer {
    private final long millisInFuture;

    private final long countDownInterval;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable tick = this::onTickTime;

    private long stopTimeInFuture;

    private long remainingTime;

    private boolean running;

    private boolean paused;

    public PausableCountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        this.remainingTime = millisInFuture;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    /**
     * Starts the count-down from the full time again.
     */
    public final synchronized PausableCountDownTimer start() {
        handler.removeCallbacks(tick);
        paused = false;
        remainingTime = millisInFuture;
        if (millisInFuture <= 0) {
            running = false;
            remainingTime = 0;
            onFinish();
            return this;
        }
        running = true;
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        handler.post(tick);
        return this;
    }

    /**
     * Stops for good; the remaining time stays as it was.
     */
    public final synchronized void cancel() {
        if (running && !paused) {
            remainingTime = Math.max(0, stopTimeInFuture - SystemClock.elapsedRealtime());
        }
        running = false;
        paused = false;
        handler.removeCallbacks(tick);
    }

    /**
     * Holds the remaining time until resume; does nothing unless running.
     */
    public final synchronized void pause() {
        if (!running || paused) {
            return;
        }
        remainingTime = Math.max(0, stopTimeInFuture - SystemClock.elapsedRealtime());
        paused = true;
        handler.removeCallbacks(tick);
    }

    /**
     * Goes on with the time held at pause; does nothing unless paused.
     */
    public final synchronized void resume() {
        if (!running || !paused) {
            return;
        }
        paused = false;
        stopTimeInFuture = SystemClock.elapsedRealtime() + remainingTime;
        handler.post(tick);
    }

    /**
     * Milliseconds left: the full time before start, 0 once finished.
     */
    public final synchronized long getRemainingTime() {
        if (running && !paused) {
            return Math.max(0, stopTimeInFuture - SystemClock.elapsedRealtime());
        }
        return remainingTime;
    }

    private void onTickTime() {
        long millisLeft;
        synchronized (this) {
            if (!running || paused) {
                return;
            }
            millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();
            if (millisLeft <= 0) {
                running = false;
                remainingTime = 0;
            }
        }
        if (millisLeft <= 0) {
            onFinish();
            return;
        }
        long tickStart = SystemClock.elapsedRealtime();
        onTick(millisLeft);
        synchronized (this) {
            if (!running || paused) {
                return;
            }
            // The time onTick took comes off the wait, and the last wait ends at the stop time.
            long delay = Math.min(millisLeft, countDownInterval) - (SystemClock.elapsedRealtime() - tickStart);
            handler.postDelayed(tick, Math.max(0, delay));
        }
    }
}
