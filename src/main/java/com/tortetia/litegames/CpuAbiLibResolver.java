/*
 * Fixes both static library-name fields once, in the static initializer, from Build.CPU_ABI.
 * Reading either field triggers class initialization, so readers see the resolved names. The
 * constructor only forwards the token to BaseApi.
 */
package com.tortetia.litegames;

import android.os.Build;

import com.tencent.connect.common.BaseApi;

// Picks the name of the libwbsafeedit native library that matches the device's CPU ABI.
public class CpuAbiLibResolver extends BaseApi {

    /**
     * These starting values equal the default arm case, and the static block overwrites them.
     */
    public static String soFileName = "libwbsafeedit.so";
    public static String soBaseName = "libwbsafeedit";
    
    static {
        // Build.CPU_ABI reports the primary ABI, and it is matched case-insensitively below.
        String cpuArch = Build.CPU_ABI;
        
        // A null or empty ABI falls back to the plain name, the same as the final else.
        if (cpuArch == null || cpuArch.equals("")) {
            soBaseName = "libwbsafeedit";
            soFileName = soBaseName + ".so";
            OpenSdkLog.info("openSDK_LOG.AuthAgent", "is arm(default) architecture");
        } else if (cpuArch.equalsIgnoreCase("arm64-v8a")) {
            // soFileName is always soBaseName plus ".so", for example "libwbsafeedit_64.so" for
            // arm64-v8a.
            soBaseName = "libwbsafeedit_64";
            soFileName = soBaseName + ".so";
            OpenSdkLog.info("openSDK_LOG.AuthAgent", "is arm64-v8a architecture");
        } else if (cpuArch.equalsIgnoreCase("x86")) {
            soBaseName = "libwbsafeedit_x86";
            soFileName = soBaseName + ".so";
            OpenSdkLog.info("openSDK_LOG.AuthAgent", "is x86 architecture");
        } else if (cpuArch.equalsIgnoreCase("x86_64")) {
            soBaseName = "libwbsafeedit_x86_64";
            soFileName = soBaseName + ".so";
            OpenSdkLog.info("openSDK_LOG.AuthAgent", "is x86_64 architecture");
        } else {
            // Any other ABI, such as armeabi-v7a, gets the unsuffixed name.
            soBaseName = "libwbsafeedit";
            soFileName = soBaseName + ".so";
            OpenSdkLog.info("openSDK_LOG.AuthAgent", "is arm(default) architecture");
        }
    }

    public CpuAbiLibResolver(OpenApiToken context) {
        super(context);
    }

}
