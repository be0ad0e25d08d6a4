/*
 * Declares a single query for an integer version code.
 */
package com.huawei.fastapp.commons;

public interface VersionProvider {
    int getVersionCode();
}
