package com.huawei.appgallery.base.simopt;

import com.tortetia.litegames.TelephonyInfo;

/**
 * Holds the telephony implementation picked once for this device's VSIM platform capability.
 */
public final class VSim {
    /**
     * Chosen at class load by PlatformTelephonyInfo.createInstance.
     */
    public static final TelephonyInfo V_SIM_API = PlatformTelephonyInfo.createInstance();

    private VSim() {
    }
}
