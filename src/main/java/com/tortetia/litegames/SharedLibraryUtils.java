/*
 * Returns the device's shared library names as one comma-joined string, computed once and kept in
 * a static field. On Android O and later, names come from PackageManager.getSharedLibraries, and
 * each is passed through PackageNameMapper. An exception while listing is caught, and the names
 * gathered before it are still returned. An empty list is not cached, so each later call retries
 * and returns null until some name is found.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.SharedLibraryInfo;
import android.os.Build;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class SharedLibraryUtils {
    private static String cachedLibraryNames;

    public static String getSharedLibraries(@NonNull Context context) {
        List<String> collectSharedLibraries;
        if (cachedLibraryNames == null && !(collectSharedLibraries = collectSharedLibraries(context)).isEmpty()) {
            // For example, libraries mapped to a and b give "a,b"; once set, the string is
            // returned without querying again.
            cachedLibraryNames = StringJoinUtils.join(collectSharedLibraries, ",");
        }
        return cachedLibraryNames;
    }

    @NonNull
    private static List<String> collectSharedLibraries(@NonNull Context context) {
        ArrayList packageNames = new ArrayList();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                try {
                    for (SharedLibraryInfo sharedLibraryInfo : packageManager.getSharedLibraries(1024)) {
                        // Entries without a name are skipped, so the joined string never contains
                        // "null".
                        if (sharedLibraryInfo.getName() != null) {
                            packageNames.add(PackageNameMapper.mapPackageName(sharedLibraryInfo.getName()));
                        }
                    }
                } catch (Exception e) {
                    DeviceKit.INSTANCE.e("DeviceUserLibUtils", "catch a exception when get shared lib:" + e.toString());
                }
            }
        }
        return packageNames;
    }
}
