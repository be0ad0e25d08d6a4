/*
 * Lookup table from com.huawei.* and a few android.telephony class names to com.hihonor.* names,
 * filled once in the static initializer and read through getHonorClassName. Keys are full binary
 * names, so nested classes are written with '$', as in BuildEx$VERSION and
 * WindowManagerEx$LayoutParamsEx.
 */
package com.tortetia.litegames;

import java.util.HashMap;

public class HonorClassMap {
    private static final HashMap<String, String> classMap = new HashMap<>();

    /**
     * Exact, case-sensitive lookup; returns null for any name not in the table, and for null since
     * no null key is ever stored.
     */
    public static String getHonorClassName(String className) {
        return classMap.get(className);
    }

    static {
        classMap.put("com.huawei.android.pgmng.plug.PowerKit", "com.hihonor.android.pgmng.plug.PowerKit");
        // Separate entries for BuildEx$VERSION and BuildEx are needed because the lookup never
        // strips a '$' suffix; both targets drop the Ex from the class name.
        classMap.put("com.huawei.android.os.BuildEx$VERSION", "com.hihonor.android.os.Build$VERSION");
        classMap.put("com.huawei.android.os.BuildEx", "com.hihonor.android.os.Build");
        // This target is shared with the android.telephony.HwTelephonyManager entry, so two keys
        // resolve to the same name.
        classMap.put("com.huawei.telephony.HuaweiTelephonyManager", "com.hihonor.android.telephony.HwTelephonyManager");
        classMap.put("com.huawei.android.app.PackageManagerEx", "com.hihonor.android.app.PackageManagerEx");
        classMap.put("com.huawei.android.app.LocaleHelperEx", "com.hihonor.android.app.LocaleHelperEx");
        classMap.put("com.huawei.security.keystore.HwUniversalKeyStoreProvider", "com.hihonor.android.security.keystore.HwUniversalKeyStoreProvider");
        classMap.put("com.huawei.cust.HwCfgFilePolicy", "com.hihonor.android.cust.HwCfgFilePolicy");
        classMap.put("com.huawei.android.net.wifi.WifiManagerCommonEx", "com.hihonor.android.net.wifi.WifiManagerCommonEx");
        classMap.put("android.telephony.HwTelephonyManager", "com.hihonor.android.telephony.HwTelephonyManager");
        classMap.put("android.telephony.MSimTelephonyManager", "com.hihonor.android.telephony.MSimTelephonyManager");
        classMap.put("com.huawei.android.view.LayoutParamsEx", "com.hihonor.android.view.LayoutParamsEx");
        classMap.put("com.huawei.android.view.ExtDisplaySizeUtilEx", "com.hihonor.android.view.ExtDisplaySizeUtilEx");
        classMap.put("com.huawei.android.view.WindowManagerEx$LayoutParamsEx", "com.hihonor.android.view.WindowManagerEx$LayoutParamsEx");
        classMap.put("com.huawei.android.app.ActionBarEx", "com.hihonor.android.app.ActionBarEx");
        classMap.put("com.huawei.parentcontrol.ui.activity.ConfirmPasswordActivity", "com.hihonor.parentcontrol.ui.activity.ConfirmPasswordActivity");
        classMap.put("com.huawei.dataprivacycenter.MainActivity", "com.hihonor.dataprivacycenter.MainActivity");
        classMap.put("com.huawei.parentcontrol.ui.activity.HomeActivity", "com.hihonor.parentcontrol.ui.activity.HomeActivity");
        classMap.put("com.huawei.security.keystore.HwAttestationUtils", "com.hihonor.security.keystore.HwAttestationUtils");
    }
}
