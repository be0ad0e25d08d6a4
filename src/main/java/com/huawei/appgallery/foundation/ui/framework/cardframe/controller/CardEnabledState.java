/*
 * A single process-wide flag that says whether cards are enabled. It lives in a lazily created
 * singleton and starts as true.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.controller;

public class CardEnabledState {
    private static CardEnabledState instance;
    private boolean enabled = true;

    private CardEnabledState() {
    }

    /**
     * Creation runs under the class lock, so concurrent first calls get the same instance. The
     * flag itself is read and written outside that lock.
     */
    public static CardEnabledState getInstance() {
        synchronized (CardEnabledState.class) {
            if (instance == null) {
                instance = new CardEnabledState();
            }
            return instance;
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
