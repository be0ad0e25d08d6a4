/*
 * Picks a DeviceHelper implementation by the device type that ConsentUtils reports, creates it
 * reflectively on the first call and returns that same instance on every later call. Types 0 and
 * 4, and any unmapped type, get DefaultDeviceHelper.
 */
package com.tortetia.litegames;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class DeviceHelperFactory {
    /**
     * Set on the first call and never cleared, so a later change in device type is not picked up.
     */
    private static DeviceHelper cachedHelper;
    private static final Map<Integer, Class<? extends DeviceHelper>> deviceHelperClasses = new HashMap<>();

    // Device type -> helper class
    static {
        deviceHelperClasses.put(3, DeviceHelperType3.class);
        deviceHelperClasses.put(1, DeviceHelperType1.class);
        deviceHelperClasses.put(2, DeviceHelperType2.class);
        deviceHelperClasses.put(0, DefaultDeviceHelper.class);
        deviceHelperClasses.put(4, DefaultDeviceHelper.class);
        deviceHelperClasses.put(7, DeviceHelperType7.class);
    }

    /**
     * Synchronized so concurrent first calls create one helper. Example: type 7 maps to
     * DeviceHelperType7, while type 5 has no entry and falls back to DefaultDeviceHelper.
     */
    public static synchronized DeviceHelper getDeviceHelper(Context context) {
        if (cachedHelper != null) {
            return cachedHelper;
        }
        String deviceTypeMessage = "deviceType: " + ConsentUtils.getDeviceType(context);

        Class cl = deviceHelperClasses.get(ConsentUtils.getDeviceType(context));

        if (cl == null) {
            cachedHelper = new DefaultDeviceHelper();
            return cachedHelper;
        }

        // Any failure while constructing the mapped class, such as a missing no-argument
        // constructor, falls back to DefaultDeviceHelper.
        try {
            cachedHelper = (DeviceHelper) cl.newInstance();
        } catch (Throwable t) {
            cachedHelper = new DefaultDeviceHelper();
        }

        return cachedHelper;
    }
}
