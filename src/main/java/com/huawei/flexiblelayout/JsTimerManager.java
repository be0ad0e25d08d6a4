/*
 * A process-wide singleton that runs callbacks on the main thread after a delay, once or
 * repeatedly. It uses one shared java.util.Timer, created on demand, and a SparseArray of live
 * tasks keyed by id. schedule registers a task and returns its id. cancel unregisters it, and when
 * no tasks remain it stops the timer thread and drops the timer, so the next schedule creates a
 * new one. On each tick a task posts its callback to the main looper, where it checks that it is
 * still registered before running.
 */
package com.huawei.flexiblelayout;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.SparseArray;

import com.tortetia.litegames.DebugModeChecker;
import com.tortetia.litegames.Logger4;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Schedules one-shot and repeating timer callbacks that run on the main thread.
 */
class JsTimerManager {
    /**
     * The holder class is initialized on the first getInstance call, which makes creation lazy,
     * and the class-initialization rules make it happen once.
     */
    private static class SingletonHolder {
        private static final JsTimerManager INSTANCE = new JsTimerManager();
    }

    /**
     * Get the singleton of {@link JsTimerManager}.
     *
     * @return the singleton of {@link JsTimerManager}
     */
    public static JsTimerManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public interface TimerCallback {
        void invoke(Object... param) throws RemoteException;
    }

    private static class TimerTaskWrapper extends TimerTask {
        /**
         * One handler, shared by all tasks, is bound to the main looper, so every callback runs on
         * the main thread rather than the timer thread.
         */
        private static final Handler handler = new Handler(Looper.getMainLooper());

        private final int id;
        private final TimerCallback callback;
        private final boolean repeat;
        private final Object[] args;

        private TimerTaskWrapper(TimerCallback callback, boolean repeat, Object... args) {
            // The id is the wrapper's identity hash code; schedule returns it and cancel looks it
            // up.
            this.id = System.identityHashCode(this);
            this.callback = callback;
            this.repeat = repeat;
            this.args = args;
        }

        private void runCallback() {
            // A task cancelled after it fired but before this posted call runs does nothing.
            if (getInstance().tasks.get(id) != this) {
                return;
            }

            // A one-shot task is unregistered before it is invoked, so it leaves no entry even if
            // the callback throws, and when it was the last task the timer is stopped.
            if (!repeat) {
                getInstance().cancel(id);
            }

            try {
                callback.invoke(args);
            } catch (RemoteException e) {
                // stop the timer when remote invocation fails.
                getInstance().cancel(id);
            } catch (Exception e) {
                if (DebugModeChecker.isDebuggable()) {
                    Logger4.error("JsTimer",
                            "Exception when invoking timer callback.", e);
                } else {
                    Logger4.warn("JsTimer",
                            "Exception when invoking timer callback." + e.getMessage());
                }
            }
        }

        @Override
        public void run() {
            // run executes on the timer thread and only posts the work, so a slow callback holds
            // up the main thread instead of the timer.
            handler.post(() -> runCallback());
        }
    }

    /**
     * The only timer instance.
     */
    private Timer timer;
    private final SparseArray<TimerTaskWrapper> tasks = new SparseArray<>();

    Integer schedule(boolean repeat, TimerCallback callback, long delay, Object[] args) {
        if (timer == null) {
            timer = new Timer("JsTimer");
        }

        TimerTaskWrapper task = new TimerTaskWrapper(callback, repeat, args);
        if (repeat) {
            // The delay is used both as the first delay and as the period; a delay of 100 fires at
            // about 100, 200 and 300 ms. java.util.Timer rejects a period of zero or less, and any
            // negative delay, with IllegalArgumentException.
            timer.schedule(task, delay, delay);
        } else {
            timer.schedule(task, delay);
        }
        tasks.put(task.id, task);

        return task.id;
    }

    void cancel(int id) {
        if (timer == null) {
            return;
        }

        TimerTaskWrapper task = tasks.get(id);
        if (task == null) {
            return;
        }

        tasks.delete(id);
        task.cancel();
        // purge removes cancelled tasks from the timer's queue, so they no longer take space
        // there.
        timer.purge();
        if (tasks.size() == 0) {
            // A cancelled Timer cannot schedule again, so the field is cleared so that schedule
            // creates a new one.
            timer.cancel();
            timer = null;
        }
    }
}
