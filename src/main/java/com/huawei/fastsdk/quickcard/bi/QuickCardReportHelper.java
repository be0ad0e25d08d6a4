package com.huawei.fastsdk.quickcard.bi;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.huawei.fastapp.utils.FastLogUtils;

/**
 * QuickCardReportHelper. helper class
 */
public class QuickCardReportHelper {
    private static final String TAG = "QuickCardReportHelper";
    private static final String UNKNOWN = "unknown";

    /**
     * This method is used to get host pkg.
     *
     * @param context app's contenxt
     * @return hostPkg
     */
    public static String getHostPkg(Context context) {
        // A null context gives "unknown" instead of throwing, so report fields always get a value.
        if (context != null) {
            return context.getPackageName();
        } else {
            return UNKNOWN;
        }
    }

    /**
     * This method is used to get host ver.
     *
     * @param context app's contenxt
     * @return hostVer
     */
    public static String getHostVer(Context context) {
        if (context == null) {
            return UNKNOWN;
        } else {
            // Both a missing package and any runtime failure of the lookup are logged and fall
            // through to "unknown".
            try {
                PackageInfo info = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
                return info.versionName;
            } catch (PackageManager.NameNotFoundException nameNotFoundException) {
                FastLogUtils.e(TAG, "can not get host version name");
            } catch (RuntimeException re) {
                FastLogUtils.e("RuntimeException." + re.getMessage());
            }

            return UNKNOWN;
        }
    }
}
