/*
 * Static pass-through to other singletons: user agent from ApplicationSession, protocol agreement
 * from ProtocolComponent, third id from DeviceSession and service type from AppFrameworkUtils; it
 * keeps no state of its own.
 */
package com.huawei.appgallery.foundation.application;

import android.app.Activity;

import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.framework.startevents.protocol.ProtocolComponent;
import com.huawei.appmarket.support.app.ApplicationSession;
import com.tortetia.litegames.DeviceSession;

public final class RuntimeState {
    /**
     * Private constructor so the class cannot be instantiated from outside.
     */
    private RuntimeState() {
    }

    public static String getUserAgent() {
        return ApplicationSession.getUserAgent();
    }

    public static boolean isAgreeProtocol() {
        return ProtocolComponent.getComponent().isAgreeProtocol();
    }

    public static String getThirdId() {
        return DeviceSession.getInstance().getThirdId();
    }

    /**
     * Forwards to the DeviceSession singleton, the same object getThirdId reads from.
     */
    public static void setThirdId(String thirdId) {
        DeviceSession.getInstance().setThirdId(thirdId);
    }

    /**
     * The result comes directly from AppFrameworkUtils for the given activity.
     */
    public static int getID(Activity activity) {
        return AppFrameworkUtils.getServiceType(activity);
    }
}
