/*
 * Mutable holder for a server entry's name, path, summary and enabled flag, with one getter and
 * one setter for each. The flag starts false and the strings start null.
 */
package com.tortetia.litegames;

/**
 * server config4
 */
public class ServerConfig4 {
    private String name;

    private boolean enabled = false;

    private String path;

    private String summary;

    public String getPath() {
        return path;
    }

    public String getSummary() {
        return summary;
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

    public void setPath(String path) {
        this.path = path;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setName(String name) {
        this.name = name;
    }
}
