// Stand-in for the captcha SDK's CaptchaUtils: logging and whether the network is up.
package com.huawei.csc.captcha;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.util.Log;

import java.util.Locale;

public final class CaptchaUtils {
    private static final String TAG = "HuaweiCaptcha";

    private CaptchaUtils() {
    }

    public static void logInfo(String format, Object... args) {
        Log.i(TAG, args.length == 0 ? format : String.format(Locale.ROOT, format, args));
    }

    public static void logError(String format, Object... args) {
        Log.e(TAG, args.length == 0 ? String.valueOf(format) : String.format(Locale.ROOT, format, args));
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = context == null ? null : context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = cm == null || cm.getActiveNetwork() == null ? null
            : cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }
}
