/*
 * Resolves the vSim id and card check against HuaweiTelephonyManager by reflection, while the
 * network operator comes from TelephonyManager. It overrides all three MSimTelephonyInfo queries
 * but shares that class's static class and instance handles.
 */
package com.huawei.appgallery.base.simopt;

import java.lang.reflect.Method;

public class HuaweiTelephonyInfo extends MSimTelephonyInfo {
    private final Method vSimSubIdMethod = ReflectUtil.getMethod(HUAWEI_TELEPHONY_MANAGER_CLASS, "getVSimSubId");

    /**
     * This Method takes a long; Method.invoke unboxes the Integer argument and widens it to long.
     */
    private final Method networkOperatorMethod = ReflectUtil.getMethod(TELEPHONY_MANAGER_CLASS, "getNetworkOperator", Long.TYPE);
    private final Method hasIccCardForVSimMethod = ReflectUtil.getMethod(HUAWEI_TELEPHONY_MANAGER_CLASS, "hasIccCardForVSim", Integer.TYPE);

    @Override
    public boolean hasIccCard(int sub) {
        // The vSim card check is used for every slot here, not only for slot 2.
        return (Boolean) ReflectUtil.invokeMethodOrDefault(HUAWEI_TELEPHONY_MANAGER_INSTANCE, Boolean.FALSE,
                this.hasIccCardForVSimMethod, sub);
    }

    @Override
    public int getVSimSubId() {
        Integer subId = (Integer) ReflectUtil.invokeMethod(HUAWEI_TELEPHONY_MANAGER_INSTANCE,
                this.vSimSubIdMethod);
        if (subId == null) {
            return -1;
        }
        return subId;
    }

    @Override
    public String getNetworkOperator(int subscription) {
        return (String) ReflectUtil.invokeMethod(TELEPHONY_MANAGER_INSTANCE, this.networkOperatorMethod,
                subscription);
    }
}
