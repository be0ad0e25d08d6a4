package com.huawei.hmf.orb.dexloader.internal;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * Finds the native libraries of a module APK for its class loader: the libraries of the first
 * supported ABI that the APK carries are extracted into a private folder of the host.
 */
public class NativeLibraryUtils {
    private static final String LIBS_DIR = "hmf_libs";

    /**
     * Extracts lib/&lt;abi&gt;/ of the APK, trying the device's supported ABIs in order of
     * preference from abiIndex on, and returns the folder that holds them. An APK with no
     * libraries for these ABIs gives an empty path.
     *
     * @param context host context
     * @param apkPath path of the module APK
     * @param abiIndex index in Build.SUPPORTED_ABIS to start from
     * @return the library folder, or "" when there is none
     */
    public static String findNativeLibraryPath(Context context, String apkPath, int abiIndex) {
        if (context == null || apkPath == null || !new File(apkPath).isFile()) {
            return "";
        }
        String apkName = new File(apkPath).getName();
        int dot = apkName.lastIndexOf('.');
        if (dot > 0) {
            apkName = apkName.substring(0, dot);
        }
        File destFolder = new File(context.getDir(LIBS_DIR, Context.MODE_PRIVATE), apkName);
        String[] abis = Build.SUPPORTED_ABIS;
        for (int i = Math.max(abiIndex, 0); abis != null && i < abis.length; i++) {
            if (ZipUtils.extractZipEntries(apkPath, "lib/" + abis[i] + "/",
                destFolder.getAbsolutePath() + File.separator)) {
                return destFolder.getAbsolutePath();
            }
        }
        return "";
    }
}
