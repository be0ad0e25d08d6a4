package com.tortetia.litegames;

import android.os.Handler;
import android.os.Looper;

/**
 * Upload timer of a bucket of pending exposures: once started, calls back when the wait is over,
 * so what gathered meanwhile is uploaded even when the size threshold is not reached.
 */
public class ExposureBucket {
    /**
     * How long pending exposures wait before they are uploaded.
     */
    private static final long UPLOAD_DELAY_MS = 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final ExposureBucketCallback callback;

    private final Runnable timeUp = new Runnable() {
        @Override
        public void run() {
            synchronized (ExposureBucket.this) {
                running = false;
            }
            callback.onTimeUp();
        }
    };

    private boolean running;

    public ExposureBucket(ExposureBucketCallback callback) {
        this.callback = callback;
    }

    /**
     * Starts the wait unless one is already running.
     */
    public synchronized void start() {
        if (!running) {
            running = true;
            handler.postDelayed(timeUp, UPLOAD_DELAY_MS);
        }
    }

    /**
     * Drops the running wait; the next start waits the full time again.
     */
    public synchronized void reset() {
        cancel();
    }

    /**
     * Stops the timer without calling back.
     */
    public synchronized void cancel() {
        handler.removeCallbacks(timeUp);
        running = false;
    }

    /**
     * Told when the wait is over.
     */
    public interface ExposureBucketCallback {
        void onTimeUp();
    }
}
