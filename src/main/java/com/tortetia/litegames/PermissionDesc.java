package com.tortetia.litegames;

/**
 * One permission shown in the protocol dialog: its title and the full description behind it.
 */
public class PermissionDesc {
    private final String name;

    private final String description;

    public PermissionDesc(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
