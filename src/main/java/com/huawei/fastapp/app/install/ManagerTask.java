/*
 * Mutable pair of package name and file path that describes one install. InstallProcess reads the
 * path to check the file and passes both values to the installer activity.
 */
package com.huawei.fastapp.app.install;

public class ManagerTask {
    private String packageName;
    private String path;

    public ManagerTask(String packageName, String path) {
        this.packageName = packageName;
        this.path = path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
