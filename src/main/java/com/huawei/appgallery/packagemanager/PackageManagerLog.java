package com.huawei.appgallery.packagemanager;

import com.tortetia.litegames.Logger;

/**
 * Logger of the package manager module, tagged "PackageManager".
 */
public class PackageManagerLog extends Logger {
    /**
     * The only instance, since the constructor is private.
     */
    public static final PackageManagerLog LOG = new PackageManagerLog();

    private PackageManagerLog() {
        super("PackageManager", 1);
    }
}
