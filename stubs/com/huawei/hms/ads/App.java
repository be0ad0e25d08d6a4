// Stand-in for the ads SDK's App: the app that asks for ads (package, name, version).
package com.huawei.hms.ads;

public class App {
    private String pkgname;
    private String name;
    private String version;

    public App() {
    }

    public App(String pkgname, String name, String version) {
        this.pkgname = pkgname;
        this.name = name;
        this.version = version;
    }

    public void setPkgname__(String pkgname) {
        this.pkgname = pkgname;
    }

    public void setName__(String name) {
        this.name = name;
    }

    public void setVersion__(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "App{" + pkgname + ", " + name + ", " + version + "}";
    }
}
