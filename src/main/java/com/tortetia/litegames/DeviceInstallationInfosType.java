/*
 * Supplies one shared Logger named DeviceInstallationInfos, reached through INSTANCE.
 */
package com.tortetia.litegames;

/**
 * a logger for DeviceInstallationInfos
 */
public class DeviceInstallationInfosType extends Logger {
    /**
     * Private, so INSTANCE stays the only object of this class.
     */
    private DeviceInstallationInfosType() {
        super("DeviceInstallationInfos", 1);
    }

    public static final DeviceInstallationInfosType INSTANCE = new DeviceInstallationInfosType();
}
