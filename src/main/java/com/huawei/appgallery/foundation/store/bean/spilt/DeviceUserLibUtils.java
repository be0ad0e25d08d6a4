/*
 * getSharedLibraries returns the device's library codes as one comma-joined string cached for the
 * process, or null when nothing was found; the query runs only from API 26.
 */
package com.huawei.appgallery.foundation.store.bean.spilt;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.SharedLibraryInfo;
import android.os.Build;

import androidx.annotation.NonNull;

import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.JoinUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the device's shared library names as short codes.
 */
class DeviceUserLibUtils {

    /**
     * Set only from a non-empty result, so an empty query is repeated on every call.
     */
    private static String cachedSharedLibs;

    static String getSharedLibraries(@NonNull Context context) {
        if (cachedSharedLibs == null) {
            List<String> libList = querySharedLibraries(context);
            if (!libList.isEmpty()) {
                cachedSharedLibs = JoinUtils.join(libList, ",");
            }
        }
        return cachedSharedLibs;
    }

    @NonNull
    private static List<String> querySharedLibraries(@NonNull Context context) {
        List<String> libList = new ArrayList<>();
        // Below API 26 the list stays empty, so getSharedLibraries returns null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                try {
                    List<SharedLibraryInfo> sharedLibraries = packageManager.getSharedLibraries(
                            PackageManager.GET_SHARED_LIBRARY_FILES);
                    for (SharedLibraryInfo library : sharedLibraries) {
                        if (library.getName() != null) {
                            // Null names are skipped; each name goes through SharedLibCodes, which
                            // returns unlisted names unchanged.
                            libList.add(SharedLibCodes.getLibraryCode(library.getName()));
                        }
                    }
                } catch (Exception e) {
                    // Any failure is logged; names added before it stay in the list and can be
                    // cached.
                    AppLogger2.logError("DeviceUserLibUtils",
                            "catch a exception when get shared lib:" + e.toString());
                }
            }
        }
        return libList;
    }
}
