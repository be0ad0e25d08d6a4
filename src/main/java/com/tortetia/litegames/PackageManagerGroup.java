/*
 * Single shared Logger tagged PackageManager, reachable only through INSTANCE.
 */
package com.tortetia.litegames;

public class PackageManagerGroup extends Logger {
    public static final PackageManagerGroup INSTANCE = new PackageManagerGroup();

    private PackageManagerGroup() {
        super("PackageManager", 1);
    }
}
