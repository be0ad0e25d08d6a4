package com.huawei.fastapp.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * EventFilter
 *
 */
public class EventFilter {
    /**
     * Callbacks are keyed by event.hashCode(), which is also the Message "what". Two distinct
     * events with equal hash codes share one slot, and the later schedule replaces the earlier
     * one.
     */
    private static Map<Integer, IEventCallback> callbacks = new HashMap<>();
    /**
     * Bound to the main looper, so every callback runs on the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }

            runCallback(msg.what);
        }
    };

    /**
     * schedule
     *
     * @param event event
     * @param interval interval
     * @param callback callback
     */
    public static synchronized void schedule(Object event, long interval, IEventCallback callback) {
        if (event == null || callback == null) {
            return;
        }

        // This is a debounce: each call replaces the pending callback and restarts the delay, so
        // only the last call within the interval fires.
        callbacks.put(event.hashCode(), callback);
        mainHandler.removeMessages(event.hashCode());
        mainHandler.sendEmptyMessageDelayed(event.hashCode(), interval);
    }

    private static synchronized void runCallback(int what) {
        // The entry is removed before the callback is invoked, so the callback can schedule the
        // same event again.
        IEventCallback cb = callbacks.remove(what);
        if (cb != null) {
            cb.onDo();
        }
    }

    /**
     * If the event has scheduled, the new interval and callback will be ignored.
     * Otherwise do like schedule().
     *
     * @param event event
     * @param interval interval
     * @param callback callback
     */
    public static synchronized void scheduleIfAbsent(Object event, long interval, IEventCallback callback) {
        if (event == null || callback == null) {
            return;
        }

        // The entry stays until its callback has run, so repeat calls during the interval keep the
        // first callback and its timing.
        if (!callbacks.containsKey(event.hashCode())) {
            callbacks.put(event.hashCode(), callback);
            mainHandler.removeMessages(event.hashCode());
            mainHandler.sendEmptyMessageDelayed(event.hashCode(), interval);
        }
    }

    /**
     * Action do to event after interval.
     *
     */
    public interface IEventCallback {
        // action
        void onDo();
    }
}
