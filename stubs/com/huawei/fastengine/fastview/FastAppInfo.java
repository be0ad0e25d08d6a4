// Stand-in for the fast-app card engine's app description of a card.
package com.huawei.fastengine.fastview;

public class FastAppInfo {
    private String packageName;
    private int minPlatformVersion;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setMinPlatformVersion(int minPlatformVersion) {
        this.minPlatformVersion = minPlatformVersion;
    }

    @Override
    public String toString() {
        return "FastAppInfo{" + packageName + ", minPlatformVersion=" + minPlatformVersion + '}';
    }
}
