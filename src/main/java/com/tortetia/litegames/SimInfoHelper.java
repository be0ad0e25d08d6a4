/*
 * Wraps three VSim.V_SIM_API queries so that any exception turns into a fixed fallback value
 * instead of propagating.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.base.simopt.VSim;

public final class SimInfoHelper {

    /**
     * An exception yields "", so callers cannot tell a failed query from an empty operator value.
     */
    public static java.lang.String getNetworkOperator(int slotId) {
        try {
            return VSim.V_SIM_API.getNetworkOperator(slotId);
        } catch (Exception e) {
            java.lang.String message = "Exception when calling 'VSim.V_SIM_API.getNetworkOperator(" + slotId + ")'.";
            return "";
        }
    }

    public static int getActiveSimSlot() {
        try {
            // An exception yields -1.
            return VSim.V_SIM_API.getVSimSubId();
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * false covers both "no card" and a failed query; the two cases cannot be told apart.
     */
    public static boolean hasIccCard(int slotId) {
        try {
            return VSim.V_SIM_API.hasIccCard(slotId);
        } catch (Exception e) {
            String message = "Exception when calling 'VSim.V_SIM_API.hasIccCard(" + slotId + ")'.";
            return false;
        }
    }
}
