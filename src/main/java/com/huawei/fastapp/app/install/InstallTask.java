/*
 * Pairs the name of a package with the local file path of its package file. The values are set
 * once in the constructor and only read afterwards.
 */
package com.huawei.fastapp.app.install;

/**
 * Data for a package install.
 */
public class InstallTask {
    private String packageName;
    private String path;

    public InstallTask(String packageName, String path) {
        this.packageName = packageName;
        this.path = path;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPath() {
        return path;
    }
}
