package com.tortetia.litegames;

/**
 * Device helper for PCs (device type 3).
 */
public class DeviceHelperType3 implements DeviceHelper {
}
