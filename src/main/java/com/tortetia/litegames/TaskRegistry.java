/*
 * Keeps one ObjectRegistry per card id in a static map. An entry is created the first time its id
 * is requested and dropped on release, which also releases its objects.
 */
package com.tortetia.litegames;

import java.util.HashMap;
import java.util.Map;

public final class TaskRegistry {
    private static Map<String, ObjectRegistry> registry = new HashMap<>();

    public static ObjectRegistry getOrCreate(String cardId) {
        if (!registry.containsKey(cardId)) {
            registry.put(cardId, new ObjectRegistry());
        }
        return get(cardId);
    }

    /**
     * Returns null for an id that was never created or has already been released.
     */
    public static ObjectRegistry get(String cardId) {
        return registry.get(cardId);
    }

    public static void release(String cardId) {
        // Removed before releaseAll, so a later get returns null; an unknown id does nothing.
        ObjectRegistry session = registry.remove(cardId);
        if (session != null) {
            session.releaseAll();
        }
    }
}
