/*
 * Answers SIM queries through reflection on the platform's hidden telephony classes, sending slot
 * 2 to HwTelephonyManager's vSim calls and every other slot to TelephonyManager's per-slot calls.
 * Each Method is looked up once per instance, when the instance is built, and is null when the
 * class or method cannot be found; the ReflectUtil helpers then return false, null or -1 for that
 * query.
 */
package com.huawei.appgallery.base.simopt;

import java.lang.reflect.Method;

public class DualSimTelephonyInfo extends HuaweiTelephonyInfo {
    /**
     * Slot index that hasIccCard and getNetworkOperator treat as the vSim and route to the
     * vSim-specific calls.
     */
    protected static final int VSIM_SLOT_ID = 2;

    private final Method vSimSubIdMethod = ReflectUtil.getMethod(HW_TELEPHONY_MANAGER_CLASS, "getVSimSubId");
    private final Method networkOperatorForPhoneMethod = ReflectUtil.getMethod(TELEPHONY_MANAGER_CLASS, "getNetworkOperatorForPhone", Integer.TYPE);
    private final Method vSimNetworkOperatorMethod = ReflectUtil.getMethod(HW_TELEPHONY_MANAGER_CLASS, "getVSimNetworkOperator");
    private final Method hasIccCardMethod = ReflectUtil.getMethod(TELEPHONY_MANAGER_CLASS, "hasIccCard", Integer.TYPE);
    private final Method hasIccCardForVSimMethod = ReflectUtil.getMethod(HW_TELEPHONY_MANAGER_CLASS, "hasIccCardForVSim", Integer.TYPE);

    @Override
    public boolean hasIccCard(int sub) {
        if (sub == VSIM_SLOT_ID) {
            // The vSim call still receives the slot argument, which here is always 2.
            return (Boolean) ReflectUtil.invokeMethodOrDefault(HW_TELEPHONY_MANAGER_INSTANCE, Boolean.FALSE,
                    this.hasIccCardForVSimMethod, sub);
        }
        return (Boolean) ReflectUtil.invokeMethodOrDefault(TELEPHONY_MANAGER_INSTANCE, Boolean.FALSE,
                this.hasIccCardMethod, sub);
    }

    @Override
    public int getVSimSubId() {
        Integer subId = (Integer) ReflectUtil.invokeMethod(HW_TELEPHONY_MANAGER_INSTANCE, this.vSimSubIdMethod);
        // null comes from an unresolved Method or a reflection failure caught in ReflectUtil, and
        // -1 is returned in its place.
        if (subId == null) {
            return -1;
        }
        return subId;
    }

    @Override
    public String getNetworkOperator(int sub) {
        if (sub == VSIM_SLOT_ID) {
            return (String) ReflectUtil.invokeMethod(HW_TELEPHONY_MANAGER_INSTANCE, this.vSimNetworkOperatorMethod);
        }
        return (String) ReflectUtil.invokeMethod(TELEPHONY_MANAGER_INSTANCE, this.networkOperatorForPhoneMethod,
                sub);
    }
}
