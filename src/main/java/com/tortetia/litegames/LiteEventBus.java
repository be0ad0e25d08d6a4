/*
 * One-shot event bus keyed by event name. Callbacks register under a name, and publish delivers
 * the data to every callback waiting on it and then drops the whole name. An optional timeout
 * delivers a null event flagged as timed out if nothing was published in time. All callbacks run
 * on the main thread through posted runnables, while the listener map is guarded by one static
 * lock shared by every instance.
 */
package com.tortetia.litegames;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiteEventBus {
    private static final Object lock = new Object();
    private Map<String, List<Subscription>> listeners;
    /**
     * Main-looper handler that receives delayed timeout messages with what 1000 and the
     * subscription as obj.
     */
    private Handler handler;
    public interface EventCallback {
        <T> void onEvent(T event, boolean timeout);

        void onFirstRegisterInLoop();

    }

    private static class Subscription {
        EventCallback callback;

        Subscription(EventCallback callback) {
            this.callback = callback;
        }
    }

    public static final LiteEventBus instance = new LiteEventBus();

    public LiteEventBus() {
        this.listeners = new HashMap<>();
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg != null) {
                    Object object = msg.obj;
                    // The timeout is delivered only if the subscription is still in some list;
                    // once publish or unregister has removed it, the message does nothing.
                    if (msg.what == 1000 && object != null && object instanceof Subscription) {
                        synchronized (lock) {
                            Subscription subscription = (Subscription) object;
                            boolean isLeaked = false;
                            for (List<Subscription> subscriptions : listeners.values()) {

                                if (subscriptions != null) {
                                    for (Subscription item : subscriptions) {
                                        if (subscription == item) {
                                            isLeaked = true;
                                            break;
                                        }
                                    }
                                    if (isLeaked) {
                                        //remove this match subscription
                                        subscriptions.remove(subscription);
                                        //dispatch timeout event
                                        dispatchEvent(subscription, null, true);
                                        // The inner loop has already ended when the item is
                                        // removed, and this break ends the outer loop too, so no
                                        // list is changed while it is being iterated.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };
    }

    private void dispatchEvent(final Subscription subscription, final Object data, final boolean isTimeout) {
        // Delivery is always posted rather than called inline, so neither publish nor the timeout
        // handler invokes callbacks while holding the lock.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (subscription != null && subscription.callback != null) {
                    subscription.callback.onEvent(data, isTimeout);
                    //remove timeout message in main thread
                    handler.removeMessages(1000, subscription);
                }
            }
        });

    }

    public void publish(String eventName, Object data) {
        synchronized (lock) {
            if (eventName != null) {
                List<Subscription> list = this.listeners.get(eventName);
                if (list != null) {
                    for (Subscription subscription : list) {
                        dispatchEvent(subscription, data, false);
                    }
                }
                // Every subscriber under the name is removed after one publish, so a callback must
                // register again to hear the next event.
                unregister(eventName);
            }
        }

    }

    public void register(String eventName, EventCallback callback) {
        // A timeout of 0 schedules no timeout message.
        registerWithTimeout(eventName, callback, 0);
    }

    public void registerWithTimeout(String eventName, EventCallback callback, long timeoutMillis) {
        synchronized (lock) {
            List<Subscription> list = this.listeners.get(eventName);
            if (list == null) {
                list = new ArrayList<>();
                this.listeners.put(eventName, list);
            }

            boolean trigger = list.isEmpty();

            Subscription subscription = new Subscription(callback);
            list.add(subscription);
            if (trigger) {
                // Called synchronously on the registering thread while the lock is held, and only
                // for the first subscriber of a new or removed list.
                callback.onFirstRegisterInLoop();
            }
            if (timeoutMillis > 0) {
                Message message = new Message();
                message.what = 1000;
                message.obj = subscription;
                this.handler.sendMessageDelayed(message, timeoutMillis);
            }
        }
    }

    public void unregister(String eventName) {
        synchronized (lock) {
            if (eventName != null) {
                this.listeners.remove(eventName);
            }
        }
    }
}
