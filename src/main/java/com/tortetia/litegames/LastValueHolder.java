/*
 * Process-wide singleton that remembers one string and says whether a new string equals it. Reads
 * and writes share one lock, and getInstance synchronizes on the class so only one instance is
 * made.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

public class LastValueHolder {
    private static LastValueHolder instance;
    private static final Object lock = new Object();
    private String value;

    private LastValueHolder() {
    }

    public static synchronized LastValueHolder getInstance() {
        if (instance == null) {
            instance = new LastValueHolder();
        }
        return instance;
    }

    /**
     * Empty or null input never matches, even when the stored value is also empty.
     */
    public boolean matches(String newValue) {
        synchronized (lock) {
            if (TextUtils.isEmpty(newValue)) {
                return false;
            }
            return newValue.equals(this.value);
        }
    }

    public void setValue(String newValue) {
        synchronized (lock) {
            this.value = newValue;
        }
    }
}
