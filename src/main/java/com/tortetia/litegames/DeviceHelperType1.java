package com.tortetia.litegames;

/**
 * Device helper for watches (device type 1).
 */
public class DeviceHelperType1 implements DeviceHelper {
}
