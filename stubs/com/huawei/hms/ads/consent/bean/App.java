// Stand-in for the ads SDK's consent App: the app whose ad consent is asked for.
package com.huawei.hms.ads.consent.bean;

public class App {
    private String pkgName;
    private String name;
    private String version;

    public App() {
    }

    public App(String pkgName, String name, String version) {
        this.pkgName = pkgName;
        this.name = name;
        this.version = version;
    }

    public void setPkgname__(String pkgName) {
        this.pkgName = pkgName;
    }

    @Override
    public String toString() {
        return "App{" + pkgName + ", " + name + ", " + version + "}";
    }
}
