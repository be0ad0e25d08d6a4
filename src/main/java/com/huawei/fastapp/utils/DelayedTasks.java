package com.huawei.fastapp.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

public class DelayedTasks {

    /**
     * Keyed by the key object's hashCode, which doubles as the Message what. Distinct keys with
     * equal hash codes share one slot.
     */
    private static Map<Integer, DelayedAction> tasks = new HashMap<>();
    private static final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }

            executeTask(msg.what);
        }
    };

    /**
     * Removing before running lets the action post again under the same key. The action runs on
     * the main looper while holding the class lock.
     */
    private static synchronized void executeTask(int what) {
        DelayedAction task = tasks.remove(what);
        if (task != null) {
            task.onDo();
        }
    }

    /**
     * Post a task to the handler, delayed by 'delayMS' milliseconds.
     * If a task for 'orderme' is still pending, the new task is ignored.
     * @param orderme key object of the task
     * @param delayMS delay in milliseconds
     * @param action task to run
     */
    public static synchronized void postIfAbsent(Object orderme, long delayMS, DelayedAction action) {
        if (orderme == null || action == null) {
            return;
        }
        if (!tasks.containsKey(orderme.hashCode())) {
            tasks.put(orderme.hashCode(), action);

            handler.removeMessages(orderme.hashCode());
            handler.sendEmptyMessageDelayed(orderme.hashCode(), delayMS);
        }
    }

    /**
     * Post a task to the handler, delayed by 'delayMS' milliseconds.
     * If a task for 'orderme' is still pending, it is replaced and the delay restarts.
     * @param orderme key object of the task
     * @param delayMS delay in milliseconds
     * @param action task to run
     */
    public static synchronized void postOrReplace(Object orderme, long delayMS, DelayedAction action) {
        if (orderme == null || action == null) {
            return;
        }
        {
            // Replaces any pending action and restarts the delay. With repeated calls only the
            // last action runs, delayMS after the last call.
            tasks.put(orderme.hashCode(), action);

            handler.removeMessages(orderme.hashCode());
            handler.sendEmptyMessageDelayed(orderme.hashCode(), delayMS);
        }
    }

    /**
     * Task define.
     */
    public interface DelayedAction {
        /**
         * The task action after delay;
         */
        void onDo();
    }
}
