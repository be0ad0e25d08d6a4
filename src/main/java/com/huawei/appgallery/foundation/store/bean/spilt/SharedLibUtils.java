/*
 * Builds a comma-joined string of codes for the shared libraries the package manager reports, and
 * caches it in a static field. If the lookup throws, a warning is logged and any codes added
 * before the failure are kept. An empty list leaves the cache null, so the next call queries the
 * package manager again and null is returned meanwhile.
 */
package com.huawei.appgallery.foundation.store.bean.spilt;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.SharedLibraryInfo;

import androidx.annotation.NonNull;

import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.StringJoinUtils;

import java.util.ArrayList;
import java.util.List;

class SharedLibUtils {

    private static final String TAG = "DeviceUserLibUtils";

    private static String cachedSharedLibs;

    @NonNull
    private static List<String> getSharedLibraries(@NonNull Context context) {
        List<String> sharedLibs = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            try {
                List<SharedLibraryInfo> sharedLibraries = packageManager.getSharedLibraries(PackageManager.GET_SHARED_LIBRARY_FILES);
                for (SharedLibraryInfo sharedLibInfo: sharedLibraries) {
                    if (null != sharedLibInfo.getName()) {
                        // Names are turned into codes by SharedLibCodes; entries with a null name
                        // are skipped.
                        sharedLibs.add(SharedLibCodes.getLibraryCode(sharedLibInfo.getName()));
                    }
                }
            } catch (Exception e) {
                AppLogger2.logWarning(TAG, "catch a exception when get shared lib");
            }
        }

        return sharedLibs;
    }

    static String getSharedLibString(@NonNull Context context) {
        if (cachedSharedLibs == null) {
            List<String> sharedLibraries = getSharedLibraries(context);
            // Only a non-empty result is cached.
            if (!sharedLibraries.isEmpty()) {
                cachedSharedLibs = StringJoinUtils.join(sharedLibraries, ",");
            }
        }

        return cachedSharedLibs;
    }
}
