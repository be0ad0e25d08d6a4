// Stand-in for the security SDK's HiPkgSignManager: the signing certificate of an installed
// package, read from PackageManager (an empty array when the package is absent).
package com.huawei.secure.android.common.sign;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

public final class HiPkgSignManager {
    private HiPkgSignManager() {
    }

    @SuppressWarnings("deprecation")
    public static byte[] getInstalledAPPSignature(Context context, String packageName) {
        if (context == null || packageName == null) {
            return new byte[0];
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            return signatures == null || signatures.length == 0 ? new byte[0] : signatures[0].toByteArray();
        } catch (PackageManager.NameNotFoundException e) {
            return new byte[0];
        }
    }
}
