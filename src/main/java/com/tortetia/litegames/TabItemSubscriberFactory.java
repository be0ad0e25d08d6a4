package com.tortetia.litegames;

import java.util.HashMap;
import java.util.Map;

/**
 * Picks the tab item's subscriber by the interaction type that the tabs card hands down, in the
 * same way as {@link TabsEventsFactory} does for the tabs themselves.
 */
public class TabItemSubscriberFactory {
    private static final Map<String, Class<? extends TabItemSubscriber>> subscriberClasses = new HashMap<>();

    static {
        subscriberClasses.put("messagechannel", TabItemChannel.class);
    }

    /**
     * Returns null both for unknown types (matched exactly) and when instantiation fails.
     */
    public static TabItemSubscriber create(String type) {
        if (subscriberClasses.containsKey(type)) {
            try {
                return subscriberClasses.get(type).newInstance();
            } catch (Exception e) {
                Logger4.error("TabItemSubscriberFactory", "create failed, Exception: " + e.getMessage());
                return null;
            }
        } else {
            return null;
        }
    }
}
