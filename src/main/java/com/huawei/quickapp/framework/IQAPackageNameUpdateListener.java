package com.huawei.quickapp.framework;

/**
 * package name callback
 */

public interface IQAPackageNameUpdateListener {
    /**
     * set package name callback
     * @param packageName package name
     */
    void setPackageName(String packageName);
}
