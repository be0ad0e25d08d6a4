package com.huawei.flexiblelayout.services.exposure.impl;

import android.util.SparseArray;
import android.view.Choreographer;

/**
 * Collects events during a frame and hands them on together at the start of the next one. A later
 * event of the same card replaces the earlier one, so each card is reported once a frame.
 *
 * @param <T> the event type
 */
abstract class FrameEventDispatcher<T extends FrameEvent> {

    protected final SparseArray<T> mPendingEvents = new SparseArray<>();

    private boolean mScheduled = false;

    private final Choreographer.FrameCallback mFrameCallback = frameTimeNanos -> {
        mScheduled = false;
        dispatch();
    };

    /**
     * Must be called on the main thread, which owns the frame callbacks and the event pool.
     */
    void appendEvent(T event) {
        int key = event.identifier();
        T replaced = mPendingEvents.get(key);
        if (replaced != null && replaced != event) {
            FrameEventPool.getInstance().recycleObject(replaced);
        }
        mPendingEvents.put(key, event);
        if (!mScheduled) {
            mScheduled = true;
            Choreographer.getInstance().postFrameCallback(mFrameCallback);
        }
    }

    /**
     * Hands on the pending events and empties the pending set.
     */
    protected abstract void dispatch();
}
