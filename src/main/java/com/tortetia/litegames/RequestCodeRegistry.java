/*
 * Process-wide registry, created eagerly, holding pending entries in a HashMap keyed by Long code.
 */
package com.tortetia.litegames;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

class RequestCodeRegistry {
    SecureRandom random;
    private Map<Long, Object> pending;
    private static RequestCodeRegistry INSTANCE = new RequestCodeRegistry();

    private RequestCodeRegistry() {
        random = new SecureRandom();
        this.pending = new HashMap<>();
    }

    public static RequestCodeRegistry getInstance() {
        return INSTANCE;
    }

    public void remove(Long code) {
        // Removing a code that is absent, or null, leaves the map unchanged.
        this.pending.remove(code);
    }

}
