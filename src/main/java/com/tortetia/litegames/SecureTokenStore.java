/*
 * Eagerly created singleton holding a SecureRandom and a map of pending objects keyed by Long
 * tokens; removeEntry drops a token's entry and ignores unknown tokens.
 */
package com.tortetia.litegames;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

class SecureTokenStore {
    private static SecureTokenStore instance = new SecureTokenStore();
    SecureRandom random = new SecureRandom();
    private Map<Long, Object> pending = new HashMap<>();

    private SecureTokenStore() {
    }

    public static SecureTokenStore getInstance() {
        return instance;
    }

    public void removeEntry(Long token) {
        this.pending.remove(token);
    }
}
