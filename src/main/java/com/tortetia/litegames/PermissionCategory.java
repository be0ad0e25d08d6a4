/*
 * Shared Logger built with "Permission" and 1; the private constructor makes INSTANCE the only
 * instance.
 */
package com.tortetia.litegames;

public class PermissionCategory extends Logger {
    public static final PermissionCategory INSTANCE = new PermissionCategory();

    private PermissionCategory() {
        super("Permission", 1);
    }
}
