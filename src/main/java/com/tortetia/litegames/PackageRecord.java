package com.tortetia.litegames;

import android.content.pm.PackageInfo;

public class PackageRecord {
    public final PackageInfo packageInfo;
    public final String packageName;

    public PackageRecord(String str, PackageInfo packageInfo) {
        this.packageName = str;
        this.packageInfo = packageInfo;
    }
}
