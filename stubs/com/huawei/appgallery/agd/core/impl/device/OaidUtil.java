// Stand-in for the AGD ads kit's OAID switch. The kit reports the device's OAID only where an
// identifier service answers; the ads stand-in has none (its advertising id is unavailable), so
// reporting stays off.
package com.huawei.appgallery.agd.core.impl.device;

public final class OaidUtil {
    private OaidUtil() {
    }

    /**
     * Whether this client reports the OAID.
     */
    public static boolean getEnable() {
        return false;
    }
}
