package com.tortetia.litegames;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Scheduler backed by an Android Handler.
 */
final class HandlerScheduler extends Scheduler2 {
    /**
     * The handler to be associated with the scheduler.
     */
    private final Handler handler;

    /**
     * Flag indicating whether messages sent by this handler will be asynchronous.
     */
    private final boolean async;

    /**
     * Create a Scheduler from the given Handler and async flag.
     * @param handler The handler to be associated with the scheduler.
     * @param async Flag indicating whether messages sent by this handler will be asynchronous.
     */
    HandlerScheduler(Handler handler, boolean async) {
        this.handler = handler;
        this.async = async;
    }

    @Override
    public Scheduler2.Worker createWorker() {
        // Each worker has its own disposed flag and is the token on its own messages, so disposing
        // one worker leaves other workers' messages queued.
        return new HandlerWorker(handler, async);
    }

    @SuppressLint("NewApi")
    @Override
    public Disposable2 schedule(Runnable runnable, long delay, TimeUnit timeUnit) {
        Objects.requireNonNull(runnable, "run == null");
        Objects.requireNonNull(timeUnit, "unit == null");
        // What is posted is the runnable returned by RxPlugins.onSchedule, not the one passed in.
        Runnable scheduled = RxPlugins.onSchedule(runnable);
        HandlerScheduler.HandlerRunnable handlerRunnable = new HandlerScheduler.HandlerRunnable(handler, scheduled);
        // The message's callback is handlerRunnable, so removeCallbacks on it later finds and
        // removes this message.
        Message obtain = Message.obtain(handler, handlerRunnable);
        // Asynchronous messages are not held back by synchronization barriers in the looper's
        // queue.
        if (async) {
            obtain.setAsynchronous(true);
        }
        // Messages posted here carry no token, so only the returned disposable can remove them.
        // Delays truncate to whole milliseconds: 1500 microseconds becomes 1 ms.
        handler.sendMessageDelayed(obtain, timeUnit.toMillis(delay));
        return handlerRunnable;
    }

    /**
     * Worker implementation for handling scheduling and disposing tasks using a Handler.
     */
    private static final class HandlerWorker extends Scheduler2.Worker {
        private final Handler handler;
        private final boolean async;

        /**
         * Volatile so a dispose() on another thread is seen by schedule() without locking.
         */
        private volatile boolean disposed;

        /**
         * Constructor for creating a HandlerWorker.
         * @param handler The Handler used for executing tasks.
         * @param async The boolean value indicating whether the messages should be sent asynchronously
         */
        HandlerWorker(Handler handler, boolean async) {
            this.handler = handler;
            this.async = async;
        }

        /**
         * Schedules a runnable task for execution after a certain delay.
         * @param runnable the task to be executed
         * @param delay the delay before executing the task
         * @param timeUnit the time unit of the delay
         * @return a Disposable representing the scheduled task, which can be cancelled using dispose method
         * @throws NullPointerException if the runnable or time unit is null
         */
        @SuppressLint("NewApi")
        @Override
        public Disposable2 schedule(Runnable runnable, long delay, TimeUnit timeUnit) {
            Objects.requireNonNull(runnable, "run == null");
            Objects.requireNonNull(timeUnit, "unit == null");

            if (disposed) {
                return Disposables.empty();
            }

            Runnable scheduled = RxPlugins.onSchedule(runnable);

            HandlerScheduler.HandlerRunnable handlerRunnable = new HandlerScheduler.HandlerRunnable(handler, scheduled);

            Message message = Message.obtain(handler, handlerRunnable);
            message.obj = this; // Used as token for batch disposal of this worker's runnables.

            if (async) {
                message.setAsynchronous(true);
            }

            handler.sendMessageDelayed(message, timeUnit.toMillis(delay));

            // Re-check disposed state for removing in case we were racing a call to dispose().
            if (disposed) {
                handler.removeCallbacks(handlerRunnable);
                return Disposables.empty();
            }

            return handlerRunnable;
        }

        @Override
        public void dispose() {
            // The flag is set before removal: a schedule() running concurrently either sees it in
            // its re-check or has its message removed here.
            disposed = true;
            handler.removeCallbacksAndMessages(this /* token */);
        }
    }

    /**
     * A Runnable bound to a Handler that can be disposed to remove its pending callback.
     */
    private static final class HandlerRunnable implements Runnable, Disposable2 {
        private final Handler handler;
        private final Runnable delegate;

        private volatile boolean disposed;

        /**
         * Constructs a new HandlerRunnable with the provided Handler and delegate Runnable.
         * @param handler the Handler to be associated with the HandlerRunnable
         * @param delegate the delegate Runnable to be executed
         */
        HandlerRunnable(Handler handler, Runnable delegate) {
            this.handler = handler;
            this.delegate = delegate;
        }

        /**
         * Disposes the HandlerRunnable by removing any pending callbacks from its handler.
         * Sets the disposed state to true.
         */
        @Override
        public void dispose() {
            // Only a still-pending message is removed; a run already in progress is not
            // interrupted.
            handler.removeCallbacks(this);
            disposed = true;
        }

        /**
         * Runs the delegate Runnable. Any exception thrown during execution is passed
         * to the plugin error handler.
         */
        @Override
        public void run() {
            // Any Throwable from the delegate goes to RxPlugins.onError instead of reaching the
            // Handler's thread.
            try {
                delegate.run();
            } catch (Throwable t) {
                RxPlugins.onError(t);
            }
        }
    }
}
