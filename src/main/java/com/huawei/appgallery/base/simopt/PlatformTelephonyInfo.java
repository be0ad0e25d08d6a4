/*
 * Picks the TelephonyInfo implementation from the vSim platform capability that HwTelephonyManager
 * reports. It serves the network operator itself from TelephonyManager's per-phone call and keeps
 * HuaweiTelephonyInfo's other queries.
 */
package com.huawei.appgallery.base.simopt;

import com.tortetia.litegames.TelephonyInfo;

import java.lang.reflect.Method;

public class PlatformTelephonyInfo extends HuaweiTelephonyInfo {

    private final Method networkOperatorForPhoneMethod = ReflectUtil.getMethod(MSimTelephonyInfo.TELEPHONY_MANAGER_CLASS,
            "getNetworkOperatorForPhone", Integer.TYPE);

    /**
     * Private, so instances come only from createInstance.
     */
    private PlatformTelephonyInfo() {
    }

    private static int getPlatformCapability() {
        // Looked up on each call, not kept in a field.
        Method getVSimPlatformCapabilityMethod = ReflectUtil.getMethod(MSimTelephonyInfo.HW_TELEPHONY_MANAGER_CLASS,
                "getVSimPlatformCapability");
        Integer ret = (Integer) ReflectUtil.invokeMethod(MSimTelephonyInfo.HW_TELEPHONY_MANAGER_INSTANCE,
                getVSimPlatformCapabilityMethod);
        if (ret == null) {
            return -1;
        }
        return ret;
    }

    // Platform capability 3 uses the HwTelephonyManager based implementation.
    public static TelephonyInfo createInstance() {
        // A missing method or a failed call gives -1, so -1, 0 or 2 all choose
        // PlatformTelephonyInfo; only exactly 3 chooses DualSimTelephonyInfo.
        if (getPlatformCapability() != 3) {
            return new PlatformTelephonyInfo();
        }
        return new DualSimTelephonyInfo();
    }

    @Override
    public String getNetworkOperator(int id) {
        return (String) ReflectUtil.invokeMethod(MSimTelephonyInfo.TELEPHONY_MANAGER_INSTANCE,
                networkOperatorForPhoneMethod, id);
    }
}
