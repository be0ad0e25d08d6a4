/*
 * Creates a fresh subscriber instance for a type string from a static registry that holds one
 * entry. Unknown types and failures of reflective instantiation both return null, so callers must
 * check the result.
 */
package com.tortetia.litegames;

import java.util.HashMap;
import java.util.Map;

public class TabsEventsFactory {
    private static final Map<String, Class<? extends TabSubscriber>> eventClasses = new HashMap<>();

    static {
        eventClasses.put("messagechannel", MessageChannelEvent.class);
    }

    public static TabSubscriber createEvent(String type) {
        if (eventClasses.containsKey(type)) {
            try {
                return (TabSubscriber) eventClasses.get(type).newInstance();
            } catch (Exception e) {
                Logger4.error("TabsEventsFactory", "createEvent failed, Exception: " + e.getMessage());
                return null;
            }
        } else {
            return null;
        }
    }
}
