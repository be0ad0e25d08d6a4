/*
 * Delivers each pending visibility event to its listener, returns each event to the shared pool,
 * then empties the pending set.
 */
package com.huawei.flexiblelayout.services.exposure.impl;

class VisibilityEventDispatcher extends FrameEventDispatcher<VisibilityEvent> {

    private static final String TAG = "VisibilityEventDispatcher";


    @Override
    protected void dispatch() {
        for (int i = 0; i < mPendingEvents.size(); i++) {
            VisibilityEvent event = mPendingEvents.valueAt(i);
            event.card.onVisibilityChanged(event.visible);
            // Recycling comes after the callback, because the pool may hand the same object out
            // again and reset its fields.
            FrameEventPool.getInstance().recycleObject(event);
        }
        mPendingEvents.clear();
    }
}
