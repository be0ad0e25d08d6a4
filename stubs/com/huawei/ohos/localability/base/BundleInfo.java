// Stand-in for the HarmonyOS device framework's BundleInfo (ohos local ability SDK): an installed
// bundle's version name (i), version code (h) and whether it also carries an Android package (l).
package com.huawei.ohos.localability.base;

public class BundleInfo {
    private final String versionName;

    private final int versionCode;

    private final boolean withAndroidPackage;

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
}
