/*
 * Pairs a package name with its PackageInfo; both fields are final and set once.
 */
package com.tortetia.litegames;

import android.content.pm.PackageInfo;

public class PackageRecord {
    public final PackageInfo packageInfo;
    public final String packageName;

    public PackageRecord(String packageName, PackageInfo packageInfo) {
        this.packageName = packageName;
        this.packageInfo = packageInfo;
    }
}
