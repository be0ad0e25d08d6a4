// Stand-in for the AGD ads kit's AppInfo: the media app that asks for ads.
package com.huawei.appgallery.agd.core.api;

public class AppInfo {
    private final String pkgName;
    private final String name;
    private final String version;

    public AppInfo(String pkgName, String name, String version) {
        this.pkgName = pkgName;
        this.name = name;
        this.version = version;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return "AppInfo{pkgName=" + pkgName + ", name=" + name + ", version=" + version + '}';
    }
}
