/*
 * Wraps three calls on VSim.V_SIM_API so that any exception becomes a fallback value instead of
 * reaching the caller: an empty operator string, a SIM count of -1, or no ICC card.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.base.simopt.VSim;

/**
 * Interacts with the V_SIM_API.
 *
 */
public final class VSimUtils {
    
    public static String getNetworkOperator(int slotId) {
        try {
            return VSim.V_SIM_API.getNetworkOperator(slotId);
        } catch (Exception e) {
            String m = "Exception when calling 'VSim.V_SIM_API.getNetworkOperator(" + slotId + ")'.";
            return "";
        }
    }
    
    public static int getSimCount() {
        try {
            return VSim.V_SIM_API.getSimCount();
        } catch (Exception e) {
            // -1 separates a failed call from a real count of zero.
            return -1;
        }
    }
    
    public static boolean hasIccCard(int slotId) {
        try {
            return VSim.V_SIM_API.hasIccCard(slotId);
        } catch (Exception e) { 
            String m = "Exception when calling 'VSim.V_SIM_API.hasIccCard(" + slotId + ")'.";
            return false;
        }
    }
}
