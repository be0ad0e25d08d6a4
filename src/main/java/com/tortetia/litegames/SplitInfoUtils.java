package com.tortetia.litegames;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Device languages and installed split names used when asking the store for a package's splits.
 */
public final class SplitInfoUtils {
    private static final String TAG = "SplitInfoUtils";

    private SplitInfoUtils() {
    }

    /**
     * The device's locale languages in locale order without repeats, for example {"en", "fr"}.
     * The package name does not narrow the list: every split is asked for in the device languages.
     */
    @NonNull
    public static String[] getLanguages(@NonNull Context context, String pkgName) {
        List<String> languages = DeviceInfoUtils3.getLanguageCodes(context);
        return languages.toArray(new String[0]);
    }

    /**
     * Split names of the installed package, or an empty array when it is not installed or has no
     * splits.
     */
    @NonNull
    public static String[] getSplitNames(@NonNull Context context, String pkgName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(pkgName, 0);
            if (info.splitNames != null) {
                return info.splitNames;
            }
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger2.logWarning(TAG, "get split names failed: " + pkgName);
        }
        return new String[0];
    }
}
