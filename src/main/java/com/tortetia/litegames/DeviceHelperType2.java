package com.tortetia.litegames;

/**
 * Device helper for TVs (device type 2).
 */
public class DeviceHelperType2 implements DeviceHelper {
}
