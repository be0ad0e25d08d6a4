/*
 * Holds one process-wide ToolKitInstaller in a static field; getInstaller returns null until
 * setInstaller runs, and each set replaces the previous installer.
 */
package com.huawei.fastapp.api.service.apptoolkit;

/**
 * ToolKitInstallerRegistry
 */
public class ToolKitInstallerRegistry {
    private static ToolKitInstaller installer;

    public static ToolKitInstaller getInstaller() {
        return installer;
    }

    public static void setInstaller(ToolKitInstaller installer) {
        ToolKitInstallerRegistry.installer = installer;
    }
}
