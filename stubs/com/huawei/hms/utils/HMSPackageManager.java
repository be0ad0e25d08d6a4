// Stand-in for HMS Core's HMSPackageManager: which HMS Core package the device has, looked up in
// PackageManager ("com.huawei.hwid" when none is installed, the name HMS calls go to).
package com.huawei.hms.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class HMSPackageManager {
    private static final String[] HMS_PACKAGES = {"com.huawei.hwid", "com.huawei.hms", "com.huawei.hwid.tv"};
    private static HMSPackageManager instance;

    private final Context context;

    private HMSPackageManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized HMSPackageManager getInstance(Context context) {
        if (instance == null) {
            instance = new HMSPackageManager(context);
        }
        return instance;
    }

    private PackageInfo installed() {
        PackageManager pm = context.getPackageManager();
        for (String name : HMS_PACKAGES) {
            try {
                return pm.getPackageInfo(name, 0);
            } catch (PackageManager.NameNotFoundException e) {
                // try the next name
            }
        }
        return null;
    }

    public String getHMSPackageName() {
        PackageInfo info = installed();
        return info == null ? HMS_PACKAGES[0] : info.packageName;
    }

    /** The package that serves HMS calls for this app: HMS Core when installed, else the app itself. */
    public String getHMSPackageNameForMultiService() {
        PackageInfo info = installed();
        return info == null ? context.getPackageName() : info.packageName;
    }

    /** Whether the installed HMS Core is newer than versionCode (false when there is none). */
    public boolean hmsVerHigherThan(int versionCode) {
        return getHmsVersionCode() > versionCode;
    }

    /** The installed HMS Core's version code, 0 when there is none. */
    @SuppressWarnings("deprecation")
    public int getHmsVersionCode() {
        PackageInfo info = installed();
        return info == null ? 0 : info.versionCode;
    }
}
