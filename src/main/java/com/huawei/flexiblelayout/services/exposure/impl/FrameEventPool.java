/*
 * Recycles FrameEvent objects per concrete class, so the exposure code reuses event instances
 * instead of allocating one per card and change. getObject pops a free instance or creates one
 * through its no-argument constructor, and recycleObject resets an event and pushes it back.
 */
package com.huawei.flexiblelayout.services.exposure.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * FrameEvent Pool
 */
class FrameEventPool {
    private static final String TAG = "FrameEventPool";
    private static final FrameEventPool INSTANCE = new FrameEventPool();

    /**
     * Free instances per event class; a list is added the first time a class is asked for.
     */
    private final Map<Class<? extends FrameEvent>, List<FrameEvent>> mAvailableObjects = new HashMap<>();

    private FrameEventPool() {
    }

    private List<FrameEvent> getFrameEvents(Class<? extends FrameEvent> eventClass) {
        List<FrameEvent> objects = mAvailableObjects.get(eventClass);
        if (objects == null) {
            objects = new ArrayList<>();
            mAvailableObjects.put(eventClass, objects);
        }
        return objects;
    }

    public static FrameEventPool getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    <T extends FrameEvent> T getObject(Class<T> eventClass) {
        List<FrameEvent> events = getFrameEvents(eventClass);
        // An empty list means a new instance, which requires a no-argument constructor the pool
        // can reach.
        if (events.isEmpty()) {
            try {
                return eventClass.newInstance();
            } catch (IllegalAccessException | InstantiationException e) {
                throw new RuntimeException(
                    "FrameEventPool getObject failed, " + eventClass + " has no default constructor");
            }
        } else {
            // Takes from the end, so the most recently recycled event is handed out first and no
            // elements shift.
            return (T) events.remove(events.size() - 1);
        }
    }

    @SuppressWarnings("unchecked")
    void recycleObject(FrameEvent event) {
        // reset runs before pooling, so a pooled event keeps no card or data from its last use.
        event.reset();
        List events = getFrameEvents(event.getClass());
        events.add(event);
    }
}
