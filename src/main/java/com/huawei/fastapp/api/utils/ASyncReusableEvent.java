/*
 * Process-wide registry of one-shot listeners keyed by event id, with optional per-listener
 * timeouts, all guarded by one shared lock. fireEvent posts each listener's callback to the main
 * thread with the data, then drops that id's whole list. A timeout is a delayed main-looper
 * message carrying the listener's entry; if the entry is still registered, it is removed and
 * called back with null data and timeout true. Delivering either callback cancels that entry's
 * pending timeout message.
 */
package com.huawei.fastapp.api.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ASyncReusableEvent {

    public static final ASyncReusableEvent INST = new ASyncReusableEvent();

    private static final Object LOCK = new Object();

    private static final int MSG_TIMEOUT = 1000;

    private Map<String, List<ASyncEventItem>> listeners = new HashMap<>();

    private Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            final Object adapter = msg.obj;
            if (msg.what != MSG_TIMEOUT || adapter == null || !(adapter instanceof ASyncEventItem)) {
                return;
            }
            synchronized (getLock()) {
                boolean find = false;
                ASyncEventItem target = (ASyncEventItem) adapter;
                // Every list is searched by identity because the message holds only the entry, not
                // its event id. An entry already removed by fireEvent or removeListener is not
                // found, and nothing is called.
                for (List<ASyncEventItem> list : listeners.values()) {
                    if (list == null) {
                        continue;
                    }
                    for (ASyncEventItem item : list) {
                        if (target == item) {
                            find = true;
                            break;
                        }
                    }
                    if (find) {
                        // Removing the entry before posting ensures a later fireEvent cannot also
                        // deliver to it.
                        list.remove(target);
                        // post callback in UI thread
                        postCallback(target, null, true);
                        break;
                    }
                }
            }
        }
    };

    static Object getLock() {
        return LOCK;
    }

    private void postCallback(final ASyncEventItem adapter, final Object eventData, final boolean timeout) {
        // A fresh main-looper handler posts the call, so callbacks always run on the UI thread
        // after the caller has released the lock.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null && adapter.callback != null) {
                    adapter.callback.onEvent(eventData, timeout);
                    // Clears the entry's pending timeout so it cannot fire after a normal
                    // delivery; for a timeout delivery that message has already been handled.
                    timeoutHandler.removeMessages(MSG_TIMEOUT, adapter);
                }
            }
        });
    }

    public boolean hasListeners(String eventId) {
        synchronized (LOCK) {
            List<ASyncEventItem> list = listeners.get(eventId);
            return list != null && !list.isEmpty();
        }
    }

    public void fireEvent(String eventId, Object eventData) {
        synchronized (LOCK) {
            if (eventId != null) {
                List<ASyncEventItem> list = listeners.get(eventId);
                if (list != null) {
                    for (ASyncEventItem item : list) {
                        postCallback(item, eventData, false);
                    }
                }
                // Unregisters everything for this id right after posting, which makes listeners
                // one-shot. Callers must add again to hear the next firing.
                removeEvent(eventId);
            }
        }
    }

    public void addListener(String eventId, IASyncEventCallback callback) {
        // A timeout of 0 schedules no timeout message, so the listener waits until it is fired or
        // removed.
        addListenerWithTimeout(eventId, callback, 0);
    }

    public void addListenerWithTimeout(String eventId, IASyncEventCallback callback, long timeout) {
        synchronized (LOCK) {
            List<ASyncEventItem> list = listeners.get(eventId);
            if (list == null) {
                list = new ArrayList<>();
                listeners.put(eventId, list);
            }
            // Checked before adding, so onFirstRegisterInLoop runs only for the listener that
            // turns an absent or empty list into a non-empty one. It runs synchronously, while the
            // lock is held.
            boolean first = list.isEmpty();
            // Each call makes a new entry, so registering the same callback twice yields two
            // deliveries.
            ASyncEventItem item = new ASyncEventItem(callback);
            list.add(item);
            if (first) {
                callback.onFirstRegisterInLoop();
            }

            if (timeout > 0) {
                Message msg = new Message();
                msg.what = MSG_TIMEOUT;
                msg.obj = item;
                timeoutHandler.sendMessageDelayed(msg, timeout);
            }
        }
    }

    public void removeListenerFromAllEvents(IASyncEventCallback callback) {
        synchronized (LOCK) {
            for (List<ASyncEventItem> list : listeners.values()) {
                if (list == null) {
                    continue;
                }
                List<ASyncEventItem> remove = new ArrayList<>();
                for (ASyncEventItem item : list) {
                    // Matches by callback identity and removes every entry of that callback. Their
                    // queued timeout messages find nothing when they arrive.
                    if (item != null && item.callback == callback) {
                        remove.add(item);
                    }
                }
                list.removeAll(remove);
            }
        }
    }

    public void removeEvent(String eventId) {
        synchronized (LOCK) {
            if (eventId != null) {
                listeners.remove(eventId);
            }
        }
    }

    public void removeListener(String eventId, IASyncEventCallback callback) {
        synchronized (LOCK) {
            if (eventId != null) {
                List<ASyncEventItem> list = listeners.get(eventId);
                if (list != null) {
                    List<ASyncEventItem> remove = new ArrayList<>();
                    for (ASyncEventItem item : list) {
                        if (item != null && item.callback == callback) {
                            remove.add(item);
                        }
                    }
                    list.removeAll(remove);
                }
            }
        }
    }

    private static class ASyncEventItem {
        IASyncEventCallback callback;

        ASyncEventItem(IASyncEventCallback callback) {
            this.callback = callback;
        }
    }

    public interface IASyncEventCallback {

        <T> void onEvent(T eventData, boolean timeout);

        void onFirstRegisterInLoop();
    }

}
