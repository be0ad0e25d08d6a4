/*
 * Host-supplied version name, version code and package name.
 */
package com.huawei.quickapp.init;

public interface AppInfoProvider {

    String getVersionName();

    int getVersionCode();

    String getPackageName();
}
