package com.huawei.appgallery.downloadengine.impl.apkparser.splitmeta;

import java.util.Map;

/**
 * What the root manifest element of one APK of a split set says: the package and its version.
 * Attributes come keyed "namespace:name" (android attributes) or by plain name.
 */
public class SplitMeta {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android:";

    private final String packageName;
    private final long versionCode;

    protected SplitMeta(String packageName, long versionCode) {
        this.packageName = packageName;
        this.versionCode = versionCode;
    }

    /**
     * An APK whose manifest names no split is the base APK. The version code joins
     * versionCodeMajor (high 32 bits) with versionCode (low 32 bits).
     */
    public static SplitMeta from(Map<String, String> data) {
        String packageName = data.get("package");
        long versionCode = parseLong(data.get(ANDROID_NS + "versionCode")) & 0xFFFFFFFFL;
        versionCode |= parseLong(data.get(ANDROID_NS + "versionCodeMajor")) << 32;
        String split = data.get("split");
        if (split == null || split.isEmpty()) {
            return new BaseSplitMeta(packageName, versionCode);
        }
        return new SplitMeta(packageName, versionCode);
    }

    private static long parseLong(String value) {
        if (value == null || value.isEmpty()) {
            return 0;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String packageName() {
        return packageName;
    }

    public long versionCode() {
        return versionCode;
    }
}
