/*
 * Flushes queued exposure events to a CardExposureService off the main thread, then returns them
 * to the shared pool on the main looper. dispatch snapshots and clears the pending set inherited
 * from the base class. Events appended while a batch is being delivered therefore wait for the
 * next flush.
 */
package com.huawei.flexiblelayout.services.exposure.impl;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.huawei.flexiblelayout.services.exposure.CardExposureService;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * ExposureDispatcher
 */
class ExposureEventDispatcher extends FrameEventDispatcher<ExposureEvent> {
    private static final String TAG = "ExposureEventDispatcher";

    private final CardExposureService mExposureService;
    /**
     * One worker thread is shared by all instances, so batches are delivered one at a time, in the
     * order they were submitted.
     */
    private static final Executor mExposureExecutor = Executors.newFixedThreadPool(1);

    ExposureEventDispatcher(CardExposureService exposureManager) {
        mExposureService = exposureManager;
    }

    @Override
    protected void dispatch() {
        // The clone lets the pending set be cleared and refilled at once while the worker reads
        // its own copy.
        SparseArray<ExposureEvent> flushEvents = mPendingEvents.clone();
        mPendingEvents.clear();

        mExposureExecutor.execute(() -> {
            for (int i = 0; i < flushEvents.size(); i++) {
                ExposureEvent event = flushEvents.valueAt(i);
                // Each card's root view is passed as the view of the event.
                mExposureService.notifyCardExposureEvent(event.card, event.data, event.card.getRootView(), event.type);
            }
            // Recycling starts only after the whole batch has been delivered, because reset clears
            // the fields read above. It runs on the main looper, where the view callbacks that
            // take events from the pool also run.
            new Handler(Looper.getMainLooper()).post(() -> {
                for (int i = 0; i < flushEvents.size(); i++) {
                    ExposureEvent event = flushEvents.valueAt(i);
                    FrameEventPool.getInstance().recycleObject(event);
                }
            });
        });
    }
}
