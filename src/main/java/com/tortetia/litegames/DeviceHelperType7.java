package com.tortetia.litegames;

/**
 * Device helper for cars (device type 7).
 */
public class DeviceHelperType7 implements DeviceHelper {
}
