/*
 * Keeps one shared registry of activity-attach listeners keyed by string. On dispatchActivity it
 * hands the given activity to every non-null listener in the inherited cache map, and an absent or
 * empty cache makes dispatch do nothing.
 */
package com.tortetia.litegames;

import android.app.Activity;

import java.util.Map;
import java.util.Set;

public class ActivityListenerRegistry extends KeyedCache<ActivityAttachListener> {
    private static ActivityListenerRegistry INSTANCE = new ActivityListenerRegistry();

    private ActivityListenerRegistry() {
    }

    public static ActivityListenerRegistry getInstance() {
        return INSTANCE;
    }

    public boolean hasListeners() {
        return cache != null && !cache.isEmpty();
    }

    public void dispatchActivity(Activity activity) {
        if (cache == null || cache.isEmpty()) {
            return;
        }
        Set<Map.Entry<String, ActivityAttachListener>> entrySet = cache.entrySet();
        // Listeners are called in the cache map's own iteration order.
        for (Map.Entry<String, ActivityAttachListener> setEntry : entrySet) {
            ActivityAttachListener listener = setEntry.getValue();
            if (listener == null) {
                continue;
            }
            listener.onAttachActivity(activity);
        }
    }
}
