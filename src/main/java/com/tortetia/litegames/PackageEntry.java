/*
 * Immutable pairing of a package name with its PackageInfo, both fixed at construction.
 */
package com.tortetia.litegames;

import android.content.pm.PackageInfo;

public class PackageEntry {
    public final String packageName;
    public final PackageInfo packageInfo;


    public PackageEntry(String packageName, PackageInfo packageInfo) {
        this.packageName = packageName;
        this.packageInfo = packageInfo;
    }
}
