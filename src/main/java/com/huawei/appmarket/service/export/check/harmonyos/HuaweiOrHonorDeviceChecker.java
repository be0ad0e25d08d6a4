/*
 * Implements a device-maker pre-check. doCheck reports success when either the build's
 * manufacturer or its brand matches one of the two maker names, and failure otherwise; no UI is
 * shown.
 */
package com.huawei.appmarket.service.export.check.harmonyos;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.huawei.appmarket.service.export.check.ExportActivityChecker;

/**
 * Pre-check of the start that passes only on a device whose maker or brand is HUAWEI or HONOR.
 */
public class HuaweiOrHonorDeviceChecker extends ExportActivityChecker {
    private static final String MAKER_HUAWEI = "HUAWEI";

    private static final String MAKER_HONOR = "HONOR";

    public HuaweiOrHonorDeviceChecker(Context context) {
        this.context = context;
        if (context instanceof Activity) {
            this.targetActivity = (Activity) context;
        }
    }

    @Override
    public String getName() {
        return "HuaweiOrHonorDeviceChecker";
    }

    @Override
    public void doCheck() {
        if (isMaker(Build.MANUFACTURER) || isMaker(Build.BRAND)) {
            checkSuccess();
        } else {
            checkFailed();
        }
    }

    private static boolean isMaker(String name) {
        // Case is ignored, e.g. "Honor" matches, and a null name fails both comparisons.
        return MAKER_HUAWEI.equalsIgnoreCase(name) || MAKER_HONOR.equalsIgnoreCase(name);
    }
}
