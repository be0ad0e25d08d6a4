/*
 * Mutable holder for a name and an enabled flag, starting as a null name and false, with plain
 * getters and setters.
 */
package com.tortetia.litegames;

public class AppInfoHolder {

    private String name;

    private boolean enabled;

    public AppInfoHolder() {
        this.name = null;
        this.enabled = false;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setName(String name) {
        this.name = name;
    }
}
