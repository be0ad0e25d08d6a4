package com.tortetia.litegames;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * Picks the tab content's events by the interaction type, in the same way as
 * {@link TabsEventsFactory} does for the tabs and {@link TabItemSubscriberFactory} for the tab item.
 */
public class TabContentEventsRegistry {
    private static final Map<String, Class<? extends TabContentEvents>> EVENT_CLASSES = new HashMap<>();

    static {
        EVENT_CLASSES.put("messagechannel", TabContentChannel.class);
    }

    /**
     * A new instance for each call; null for an unknown or empty type, or when creating it fails.
     */
    @Nullable
    public static TabContentEvents get(@Nullable String type) {
        Class<? extends TabContentEvents> eventClass = type != null ? EVENT_CLASSES.get(type) : null;
        if (eventClass == null) {
            return null;
        }
        try {
            return eventClass.newInstance();
        } catch (Exception e) {
            Logger4.error("TabContentEventsRegistry", "create failed, Exception: " + e.getMessage());
            return null;
        }
    }
}
