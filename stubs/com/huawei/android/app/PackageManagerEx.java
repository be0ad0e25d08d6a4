// Stand-in for the device framework's PackageManagerEx, answered from Android's PackageManager:
// the system's features, the pre-installed (system) packages, and install flags of a session.
package com.huawei.android.app;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class PackageManagerEx {
    protected PackageManagerEx() {
    }

    public static FeatureInfo[] getHwSystemAvailableFeatures() {
        Application app = DeviceContext.application();
        FeatureInfo[] features = app == null ? null : app.getPackageManager().getSystemAvailableFeatures();
        return features == null ? new FeatureInfo[0] : features;
    }

    public static boolean hasHwSystemFeature(String name) {
        Application app = DeviceContext.application();
        return app != null && name != null && app.getPackageManager().hasSystemFeature(name);
    }

    /** The packages that came with the system image. */
    public static List<String> getScanInstallList() {
        List<String> out = new ArrayList<>();
        Application app = DeviceContext.application();
        if (app == null) {
            return out;
        }
        for (PackageInfo info : app.getPackageManager().getInstalledPackages(0)) {
            if (info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                out.add(info.packageName);
            }
        }
        return out;
    }

    /** Adds flags to the session's install flags (Android's own hidden field). */
    public static void setHwInstallFlags(PackageInstaller.SessionParams params, int flags) {
        try {
            Field f = PackageInstaller.SessionParams.class.getDeclaredField("installFlags");
            f.setAccessible(true);
            f.setInt(params, f.getInt(params) | flags);
        } catch (ReflectiveOperationException | RuntimeException e) {
            Log.w("PackageManagerEx", "setHwInstallFlags unavailable: " + e.getClass().getSimpleName());
        }
    }
}
