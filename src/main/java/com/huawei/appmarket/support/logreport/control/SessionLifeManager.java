/*
 * Holds one session ID per integer type in a process-wide singleton. A random ID is created on the
 * first read for a type and kept until it is reset or overwritten.
 */
package com.huawei.appmarket.support.logreport.control;

import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

public class SessionLifeManager {
    private static final SessionLifeManager DATA_PROVIDER = new SessionLifeManager();
    private static final int MIN_LENGTH = 16;
    private HashMap<Integer, String> sessionIdMap = new HashMap<>();

    private SessionLifeManager() {
    }

    private String createSessionID() {
        // A UUID string without its four hyphens is always 32 hex characters, so formatKey returns
        // it unchanged.
        return formatKey(UUID.randomUUID().toString().replace("-", ""));
    }

    // Left-pads keys shorter than 16 characters with zeros
    private String formatKey(String key) {
        if (key.length() >= 16) {
            return key;
        }
        // For example, "abc" becomes thirteen spaces plus "abc", then "0000000000000abc"; any
        // whitespace inside the key is also turned into zeros.
        return String.format(Locale.ENGLISH, "%16s", key).replaceAll("\\s", "0");
    }

    public static SessionLifeManager getInstance() {
        return DATA_PROVIDER;
    }

    public String getSessionId(int type) {
        // A null stored value, including one set through setSessionId, causes a new ID to be
        // generated here.
        if (this.sessionIdMap.get(Integer.valueOf(type)) == null) {
            resetSessionId(type);
        }
        return this.sessionIdMap.get(Integer.valueOf(type));
    }

    public void resetSessionId(int type) {
        setSessionId(createSessionID(), type);
    }

    public void setSessionId(String sessionId, int type) {
        this.sessionIdMap.put(Integer.valueOf(type), sessionId);
    }
}
