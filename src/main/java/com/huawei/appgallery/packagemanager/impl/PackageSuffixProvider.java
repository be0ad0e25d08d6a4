/*
 * Returns a new two-element array holding .apk and .hap on each call.
 */
package com.huawei.appgallery.packagemanager.impl;

public class PackageSuffixProvider {

    public String[] getSuffixes() {
        return new String[]{".apk", ".hap"};
    }
}
