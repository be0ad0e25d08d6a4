// Stand-in for the HarmonyOS device framework's BundleInfo (ohos local ability SDK): an installed
// bundle's version name (i), version code (h), whether it also carries an Android package (l) and
// its modules.
package com.huawei.ohos.localability.base;

import java.util.ArrayList;
import java.util.List;

public class BundleInfo {
    private final String versionName;

    private final int versionCode;

    private final boolean withAndroidPackage;

    private final List<HapModuleInfo> hapModuleInfos = new ArrayList<>();

    public BundleInfo(String versionName, int versionCode, boolean withAndroidPackage) {
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.withAndroidPackage = withAndroidPackage;
    }

    public String i() {
        return versionName;
    }

    public int h() {
        return versionCode;
    }

    public boolean l() {
        return withAndroidPackage;
    }

    /**
     * The bundle's installed modules.
     */
    public List<HapModuleInfo> getHapModuleInfos() {
        return hapModuleInfos;
    }
}
