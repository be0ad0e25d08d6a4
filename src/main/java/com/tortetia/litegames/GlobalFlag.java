/*
 * Eagerly created process-wide singleton holding a single boolean, false at start, read and
 * written through a plain getter and setter.
 */
package com.tortetia.litegames;

public class GlobalFlag {
    private static GlobalFlag INSTANCE = new GlobalFlag();
    private boolean enabled = false;


    private GlobalFlag() {

    }

    public static GlobalFlag getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
