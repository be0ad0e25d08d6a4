/*
 * Wraps one EventSource, keeping the list of subscription events for its type and relaying data
 * the source fires to the shared MessageQueue. Each fire is moved to the main thread, passed
 * through the source's onFilter once per event, and every non-null result is published under that
 * event's type.
 */
package com.huawei.jmessage.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.jmessage.api.Event;
import com.huawei.jmessage.api.EventSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

class EventSourceProxy {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private final EventSource<EventSource.Data> mSource;
    private final List<Event> mEvents = new ArrayList<>();
    private MessageQueue mMessageQueue;

    public EventSourceProxy(EventSource<EventSource.Data> source) {
        mSource = source;
        mSource.setFirer(new EventSource.Firer() {
            @Override
            public void fire(EventSource.Data data) {
                fireOnMainThread(data);
            }
        });
    }

    void add(Event event) {
        // Duplicates by EventImpl equality are skipped, so the same type and parameter pair is
        // delivered at most once per fire.
        if (event != null && !mEvents.contains(event)) {
            mEvents.add(event);
        }
    }

    void fireOnMainThread(final EventSource.Data data) {
        // From any other thread the call re-posts itself to the main looper and returns, so
        // filtering, walking the event list and publishing run on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    fireOnMainThread(data);
                }
            });
            return;
        }
        if (mMessageQueue == null) {
            return;
        }
        // Example: two events of one type with different parameters each pass through onFilter
        // separately, so a single fire may publish twice, once or not at all depending on what
        // onFilter returns.
        for (Event event : mEvents) {
            EventSource.Data tmp = onFilter(event, data);
            if (tmp != null) {
                mMessageQueue.publish(event.getType(), tmp);
            }
        }
    }

    public String getType() {
        return mSource.getType();
    }

    EventSource<EventSource.Data> getSource() {
        return mSource;
    }

    boolean isEmpty() {
        return mEvents.isEmpty();
    }

    EventSource.Data onFilter(Event event, EventSource.Data data) {
        return mSource.onFilter(event, data);
    }

    void onInitialize(Context context) {
        mSource.onInitialize(context);
    }

    void release() {
        mSource.onRelease();
    }

    /**
     * Removes every event whose type equals the topic; Objects.equals lets a null topic match
     * events with a null type.
     */
    void remove(String topic) {
        Iterator<Event> iterator = mEvents.iterator();
        while (iterator.hasNext()) {
            if (Objects.equals(iterator.next().getType(), topic)) {
                iterator.remove();
            }
        }
    }

    void setMessageQueue(MessageQueue messageQueue) {
        mMessageQueue = messageQueue;
    }
}
