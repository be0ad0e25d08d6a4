package com.tortetia.litegames;

/**
 * Base of a download task request: names the package the task is for.
 */
public abstract class BaseTaskInfo {
    private String packageName;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
