/*
 * Applies a diff patch to an old APK through the native library "apppatch", which the static block
 * loads once when the class is initialised.
 */
package com.huawei.appgallery.apppatchso.api;

import com.huawei.appgallery.apppatchso.AppPatchSoLog;

import java.io.File;
import java.io.IOException;

public class AppPatch {
    
    static {
        try {
            // A load failure is only logged. Any later call to the native patch method then throws
            // UnsatisfiedLinkError.
            System.loadLibrary("apppatch");
        } catch (Throwable throwable) {
            AppPatchSoLog.LOG.e("AppPatch", "Load Library Error: " + throwable.toString());
        }
    }
    
    private AppPatch() {
    }
    
    private static native int patch(String oldApk, String outPutApk, String patchFile);
    
    public static int mergeDiffPatch(String oldApk, String outPutApk, String patchFile) {
        File file = new File(outPutApk);
        // Creates the output file if it is absent. A failed creation is only logged, the native
        // call still runs, and its int result is returned unchanged.
        if (!file.exists()) {
            try {
                if (!file.createNewFile()) {
                    AppPatchSoLog.LOG.i("AppPatch", "createNewFile failed!");
                }
            } catch (IOException e) {
                AppPatchSoLog.LOG.w("AppPatch", "mergingDiffPatch " + e.toString());
            }
        }
        return patch(oldApk, outPutApk, patchFile);
    }
}
