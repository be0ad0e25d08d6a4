package com.tortetia.litegames;

/**
 * Per-device-type helper handed out by DeviceHelperFactory; nothing calls a member on it.
 */
public interface DeviceHelper {
}
