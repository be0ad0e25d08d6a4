/*
 * Translates known package names into counterpart names using two fixed lookup tables filled once
 * in the static initializer. getHonorPackage reads the main table and getSecondaryHonorPackage
 * reads the second one. Both return null for any name that is not listed, including null input,
 * because HashMap accepts a null key.
 */
package com.tortetia.litegames;

import java.util.HashMap;
import java.util.Map;

public class HonorPackageMapping {
    private static final Map<String, String> packageMap = new HashMap<String, String>();
    /**
     * The keys of the two tables do not overlap, so a name resolves through at most one of the two
     * getters; lookups are case-sensitive.
     */
    private static final Map<String, String> trustPackageMap = new HashMap<String, String>();
    static {
        packageMap.put("com.huawei.android.launcher", "com.hihonor.android.launcher");
        packageMap.put("com.android.mms", "com.hihonor.mms");
        packageMap.put("com.huawei.notepad", "com.hihonor.notepad");
        packageMap.put("com.huawei.parentcontrol", "com.hihonor.parentcontrol");
        packageMap.put("com.huawei.phoneservice", "com.hihonor.phoneservice");
        packageMap.put("com.huawei.systemmanager", "com.hihonor.systemmanager");
        packageMap.put("com.huawei.koBackup", "com.hihonor.koBackup");
        packageMap.put("com.huawei.android.totemweather", "com.hihonor.android.totemweather");
        packageMap.put("com.hicloud.android.clone", "com.hihonor.android.clone");
        packageMap.put("com.huawei.photos", "com.hihonor.photos");

        trustPackageMap.put("com.huawei.trustspace", "com.hihonor.trustspace");
        trustPackageMap.put("com.huawei.android.chr", "com.hihonor.android.chr");
    }
    public static String getHonorPackage(String huaweiPackageName) {
        return packageMap.get(huaweiPackageName);
    }

    public static String getSecondaryHonorPackage(String huaweiPackageName) {
        return trustPackageMap.get(huaweiPackageName);
    }
}
