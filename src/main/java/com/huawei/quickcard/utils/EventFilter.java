package com.huawei.quickcard.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * It is used to shield incorrect operations, such as delayed operations or repeated clicks.
 *
 */
public class EventFilter {
    /**
     * Bound to the main looper so every callback runs on the main thread.
     */
    private static final Handler messageHandler;
    /**
     * Keyed by unitObject.hashCode(), so two objects with equal hash codes share one pending slot.
     */
    private static Map<Integer, IEventCallback> callbacks;

    static {
        callbacks = new HashMap<>();
        messageHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg == null) {
                    return;
                }
                EventFilter.dispatchMessage(msg.what);
            }
        };
    }

    /**
     * The callback is removed before it runs, so each scheduling fires at most once. This shares
     * the class lock with start, so the callback runs while holding it.
     */
    private static synchronized void runCallback(int key) {
        IEventCallback callback = callbacks.remove(key);
        if (callback != null) {
            callback.onDo();
        }
    }

    static void dispatchMessage(int key) {
        runCallback(key);
    }

    /**
     * Call this method to postpone {@link EventFilter.IEventCallback#onDo()} of {@code unitObject}.
     *
     * <p>The user can configure whether {@link EventFilter.IEventCallback#onDo()} needs to be
     * cancelled when the {@link EventFilter.IEventCallback#onDo()} of the {@code unitObject} is
     * executed next time. After the delay {@code delayMS} ms, {@link EventFilter.IEventCallback#onDo()}
     * is executed in the main thread.</p>
     *
     * @param unitObject Used to locate the unique delayed operation.
     * @param removePre  Determines whether to stop the {@link EventFilter.IEventCallback#onDo} of the delayed operation in the waiting state.
     * @param delayMS    {@link EventFilter.IEventCallback#onDo} is executed in the main thread after a delay of {@code delayMS} ms.
     * @param finalEvent Indicates the delayed operation.
     */
    public static synchronized void start(Object unitObject, boolean removePre, long delayMS,
                                          IEventCallback finalEvent) {
        // Null inputs are ignored and nothing is scheduled.
        if (unitObject == null || finalEvent == null) {
            return;
        }
        // With removePre true, a pending callback is replaced and its delay restarts. With false,
        // a request made while one is pending is dropped and the timer is not reset. For example,
        // two taps within delayMS run only the first callback.
        if (removePre || !callbacks.containsKey(unitObject.hashCode())) {
            callbacks.put(unitObject.hashCode(), finalEvent);
            // Old messages for the key are cleared first so at most one message per key is queued.
            messageHandler.removeMessages(unitObject.hashCode());
            messageHandler.sendEmptyMessageDelayed(unitObject.hashCode(), delayMS);
        }
    }

    /**
     * Delayed operation callback.
     */
    public interface IEventCallback {
        /**
         * Called when the waiting event is complete.
         */
        void onDo();
    }
}
