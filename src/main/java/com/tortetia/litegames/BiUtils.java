/*
 * Reads two pieces of device data through HMS: the version code of the installed HMS package and
 * the advertising identifier. Both methods are static, keep no state and log failures with the
 * BiUtils tag.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;
import com.huawei.hms.utils.HMSPackageManager;

import java.io.IOException;

public class BiUtils {
    /**
     * Returns the versionCode of the package whose name HMSPackageManager reports for the
     * application context. It returns -1 when the context, the package manager or the package info
     * is null, or when the package is not installed.
     */
    public static int getHmsVersionCode(Context context) {
        String message;
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return -1;
            }
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(HMSPackageManager.getInstance(context.getApplicationContext()).getHMSPackageName(), PackageManager.GET_CONFIGURATIONS);
                if (packageInfo == null) {
                    return -1;
                }
                return packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                message = "hms package not found.";
            }
        } else {
            message = "getVersion err, context is null";
        }
        // Only the null-context and missing-package paths reach this shared log call; the two
        // null-result paths above return without logging.
        FastLogUtils.e("BiUtils", message);
        return -1;
    }

    /**
     * Reports through the callback on the calling thread: onResult gets the id and the
     * limit-tracking flag, and onFail runs when the info is null or an IOException occurs. A null
     * context or callback is logged and the method returns without calling back.
     */
    public static void fetchAdvertisingId(Context context, LoadCallback loadCallback) {
        if (context == null || loadCallback == null) {
            FastLogUtils.e("BiUtils", "invalid input param");
            return;
        }
        try {
            AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (advertisingIdInfo != null) {
                loadCallback.onResult(advertisingIdInfo.getId(), advertisingIdInfo.isLimitAdTrackingEnabled());
            } else {
                loadCallback.onFail(" getAdvertisingIdInfo is null");
            }
        } catch (IOException e) {
            FastLogUtils.e("BiUtils", "getAdvertisingIdInfo IOException");
            loadCallback.onFail("getAdvertisingIdInfo IOException");
        }
    }
}
