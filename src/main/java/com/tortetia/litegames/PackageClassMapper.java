/*
 * A fixed lookup table that turns fully qualified class names, including nested names written with
 * $, into replacement class names under another package root. It is filled once in the static
 * initializer and only read afterwards through mapClassName.
 */
package com.tortetia.litegames;

import java.util.HashMap;

/**
 * Maps Huawei class names to their Honor counterparts.
 */
public class PackageClassMapper {
    /**
     * Keys are source names and values are targets; the map is not one-to-one, because the two
     * telephony manager keys share a target.
     */
    private static final HashMap<String, String> CLASS_MAP = new HashMap<>();

    static {
        CLASS_MAP.put("com.huawei.android.pgmng.plug.PowerKit", "com.hihonor.android.pgmng.plug.PowerKit");
        // The nested VERSION class needs its own entry because a lookup matches only the exact
        // full string, so mapping BuildEx alone does not cover BuildEx$VERSION.
        CLASS_MAP.put("com.huawei.android.os.BuildEx$VERSION", "com.hihonor.android.os.Build$VERSION");
        CLASS_MAP.put("com.huawei.android.os.BuildEx", "com.hihonor.android.os.Build");
        CLASS_MAP.put("com.huawei.telephony.HuaweiTelephonyManager", "com.hihonor.android.telephony.HwTelephonyManager");
        CLASS_MAP.put("com.huawei.android.app.PackageManagerEx", "com.hihonor.android.app.PackageManagerEx");
        CLASS_MAP.put("com.huawei.android.app.LocaleHelperEx", "com.hihonor.android.app.LocaleHelperEx");
        CLASS_MAP.put("com.huawei.security.keystore.HwUniversalKeyStoreProvider", "com.hihonor.android.security.keystore.HwUniversalKeyStoreProvider");
        CLASS_MAP.put("com.huawei.cust.HwCfgFilePolicy", "com.hihonor.android.cust.HwCfgFilePolicy");
        CLASS_MAP.put("com.huawei.android.net.wifi.WifiManagerCommonEx", "com.hihonor.android.net.wifi.WifiManagerCommonEx");
        CLASS_MAP.put("android.telephony.HwTelephonyManager", "com.hihonor.android.telephony.HwTelephonyManager");
        CLASS_MAP.put("android.telephony.MSimTelephonyManager", "com.hihonor.android.telephony.MSimTelephonyManager");

        CLASS_MAP.put("com.huawei.android.view.LayoutParamsEx", "com.hihonor.android.view.LayoutParamsEx");
        CLASS_MAP.put("com.huawei.android.view.ExtDisplaySizeUtilEx", "com.hihonor.android.view.ExtDisplaySizeUtilEx");
        CLASS_MAP.put("com.huawei.android.view.WindowManagerEx$LayoutParamsEx", "com.hihonor.android.view.WindowManagerEx$LayoutParamsEx");
        CLASS_MAP.put("com.huawei.android.app.ActionBarEx", "com.hihonor.android.app.ActionBarEx");

        CLASS_MAP.put("com.huawei.parentcontrol.ui.activity.ConfirmPasswordActivity", "com.hihonor.parentcontrol.ui.activity.ConfirmPasswordActivity");
        CLASS_MAP.put("com.huawei.dataprivacycenter.MainActivity", "com.hihonor.dataprivacycenter.MainActivity");
        CLASS_MAP.put("com.huawei.parentcontrol.ui.activity.HomeActivity", "com.hihonor.parentcontrol.ui.activity.HomeActivity");
        CLASS_MAP.put("com.huawei.security.keystore.HwAttestationUtils", "com.hihonor.security.keystore.HwAttestationUtils");
    }

    /**
     * An exact-string lookup with no prefix or package matching, so any name missing from the
     * table, such as "android.telephony.TelephonyManager", returns null and callers must handle
     * that.
     */
    public static String mapClassName(String srcClassName) {
        return CLASS_MAP.get(srcClassName);
    }
}
