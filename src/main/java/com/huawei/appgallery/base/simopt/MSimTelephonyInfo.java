/*
 * Implements TelephonyInfo by reflection on MSimTelephonyManager and keeps, in static fields, the
 * telephony classes and default instances its subclasses also use. When this class is first
 * initialized, each class is loaded and its getDefault called once; a class that cannot be loaded
 * leaves both its Class and its instance null. Each instance then resolves its own Methods, and
 * the queries return false, null or -1 when a Method or a result is missing.
 */
package com.huawei.appgallery.base.simopt;

import com.tortetia.litegames.RomInfoProvider;
import com.tortetia.litegames.TelephonyInfo;

import java.lang.reflect.Method;

public class MSimTelephonyInfo implements TelephonyInfo {
    static final Class<?> TELEPHONY_MANAGER_CLASS = ReflectUtil.loadClass("android.telephony.TelephonyManager");
    /**
     * getDefault is invoked with a null receiver, as for a static method; if the lookup gave a
     * null Method, invokeMethod returns null and the instance is null.
     */
    static final Object TELEPHONY_MANAGER_INSTANCE = ReflectUtil.invokeMethod(null,
            ReflectUtil.getMethod(TELEPHONY_MANAGER_CLASS, "getDefault"));
    /**
     * Vendor class names pass through RomInfoProvider before loading; the TelephonyManager name
     * above does not.
     */
    private static final Class<?> MSIM_TELEPHONY_MANAGER_CLASS = ReflectUtil
            .loadClass(RomInfoProvider.getClassPath("android.telephony.MSimTelephonyManager"));
    private static final Object MSIM_TELEPHONY_MANAGER_INSTANCE = ReflectUtil.invokeMethod(null,
            ReflectUtil.getMethod(MSIM_TELEPHONY_MANAGER_CLASS, "getDefault"));

    static final Class<?> HUAWEI_TELEPHONY_MANAGER_CLASS = ReflectUtil
            .loadClass(RomInfoProvider.getClassPath("com.huawei.telephony.HuaweiTelephonyManager"));
    static final Object HUAWEI_TELEPHONY_MANAGER_INSTANCE = ReflectUtil.invokeMethod(null,
            ReflectUtil.getMethod(HUAWEI_TELEPHONY_MANAGER_CLASS, "getDefault"));

    static final Class<?> HW_TELEPHONY_MANAGER_CLASS = ReflectUtil.loadClass(RomInfoProvider.getClassPath("android.telephony.HwTelephonyManager"));
    static final Object HW_TELEPHONY_MANAGER_INSTANCE = ReflectUtil.invokeMethod(null,
            ReflectUtil.getMethod(HW_TELEPHONY_MANAGER_CLASS, "getDefault"));

    /**
     * Instance field initializers run after the static ones, so these lookups see the loaded
     * classes; a null class gives a null Method.
     */
    private final Method vSimSubIdMethod = ReflectUtil.getMethod(MSIM_TELEPHONY_MANAGER_CLASS, "getVSimSubId");
    private final Method networkOperatorMethod = ReflectUtil.getMethod(MSIM_TELEPHONY_MANAGER_CLASS, "getNetworkOperator", Integer.TYPE);
    private final Method hasIccCardForVSimMethod = ReflectUtil.getMethod(MSIM_TELEPHONY_MANAGER_CLASS, "hasIccCardForVSim", Integer.TYPE);

    @Override
    public boolean hasIccCard(int sub) {
        // A null Method or a null result yields FALSE, so the unboxing cast gets a Boolean.
        return (Boolean) ReflectUtil.invokeMethodOrDefault(MSIM_TELEPHONY_MANAGER_INSTANCE, Boolean.FALSE,
                this.hasIccCardForVSimMethod, sub);
    }

    @Override
    public int getVSimSubId() {
        Integer subId = (Integer) ReflectUtil.invokeMethod(MSIM_TELEPHONY_MANAGER_INSTANCE, this.vSimSubIdMethod);
        // Covers both an unresolved Method and a call that yielded null; -1 is returned for
        // either.
        if (subId == null) {
            return -1;
        }
        return subId;
    }

    @Override
    public String getNetworkOperator(int subscription) {
        return (String) ReflectUtil.invokeMethod(MSIM_TELEPHONY_MANAGER_INSTANCE, this.networkOperatorMethod,
                subscription);
    }
}
