package com.tortetia.litegames;

/**
 * Device helper for phones, pads and any device type without a helper of its own.
 */
public class DefaultDeviceHelper implements DeviceHelper {
}
