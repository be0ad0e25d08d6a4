// Stand-in for the security SDK's root check (com.huawei.secure.android.common.detect, obfuscated
// name kept as the callers use it): h() tells whether the device looks rooted, from a test-keys
// build and from an su binary in the usual system paths. No native library is loaded.
package com.huawei.secure.android.common.detect;

import android.os.Build;

import java.io.File;

public final class a_2 {
    private static final String[] SU_PATHS = {
        "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su",
        "/su/bin/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su"
    };

    private a_2() {
    }

    /**
     * @return true when the build is signed with test keys or an su binary is present
     */
    public static boolean h() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
