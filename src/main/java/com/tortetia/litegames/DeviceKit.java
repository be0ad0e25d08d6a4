/*
 * Single shared Logger built with the name "DeviceKit" and the value 1.
 */
package com.tortetia.litegames;

public class DeviceKit extends Logger {
    public static final DeviceKit INSTANCE = new DeviceKit();
    private DeviceKit() {
        super("DeviceKit", 1);
    }
}
