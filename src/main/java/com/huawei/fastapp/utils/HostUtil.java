package com.huawei.fastapp.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

public class HostUtil {

    public @interface HostAppType {}

    @HostAppType
    private static int hostAppTypeFlags = 1;
    private static String packageName = "com.huawei.fastapp";

    private static String appId = "YOUR_APP_ID";

    public static String getAppId() {
        return appId;
    }

    public static String getHostPackageName() {
        return packageName;
    }

    // tests flag bit 2 of the host app type
    public static boolean isHostAppTypeSet() {
        // The default flags value 1 leaves this bit clear, so this returns false unless the field
        // changes.
        return (hostAppTypeFlags & 2) != 0;
    }

    /**
     * Tests flag bit 1 of the host app type, set for the default host, which supports the enhanced
     * display and night modes of the app manifest.
     */
    public static boolean isEnhancedHost() {
        return (hostAppTypeFlags & 1) != 0;
    }

    /**
     * Tests flag bit 4 of the host app type: the host declares only the plain page loader
     * activities, without orientation tags.
     */
    public static boolean isPageLoaderTagDisabled() {
        return (hostAppTypeFlags & 4) != 0;
    }

    /**
     * Tests flag bit 8 of the host app type: the host turns off the square screen fit.
     */
    public static boolean isSquareScreenFitDisabled() {
        return (hostAppTypeFlags & 8) != 0;
    }

    /**
     * Tests flag bit 16 of the host app type: the host jumps to other apps without the leave dialog.
     */
    public static boolean isSkipJumpDialog() {
        return (hostAppTypeFlags & 16) != 0;
    }

    /**
     * Since Android 10 an activity started from the background must go through a PendingIntent.
     */
    public static boolean isPendingIntentStartRequired() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static void setAppId(String id) {
        // An empty id is ignored and the previous appId is kept.
        if (TextUtils.isEmpty(id)) {
            FastLogUtils.e("HostUtil", "appId is empty");
            return;
        }

        appId = id;
    }

    public static void setHostAppType(@HostAppType int type) {
        hostAppTypeFlags = type;
    }

    public static void setPackageName(String pkg) {
        packageName = pkg;
    }

    public static int getHostType() {
        return hostAppTypeFlags;
    }

    /**
     * Whether the system UI is in night mode.
     */
    public static boolean isDarkMode() {
        int nightMode = Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Whether the host package is installed on the device.
     */
    public static boolean isHostAvailable() {
        Context context = getContext();
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            FastLogUtils.w("HostUtil", "host package not installed");
            return false;
        }
    }

    /**
     * Whether the running app is a debuggable build.
     */
    public static boolean isDebugHost() {
        Context context = getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * SHA-256 digest of the first signature of the host package, empty when unknown.
     */
    public static String getHostSignDigest() {
        return getSignDigest(packageName);
    }

    /**
     * SHA-256 digest of the first signature of the running app, empty when unknown.
     */
    public static String getSignDigest() {
        Context context = getContext();
        return context == null ? "" : getSignDigest(context.getPackageName());
    }

    private static String getSignDigest(String pkg) {
        Context context = getContext();
        if (context == null || TextUtils.isEmpty(pkg)) {
            return "";
        }
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(pkg, PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            byte[] digest = HashUtils.sha256(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (PackageManager.NameNotFoundException e) {
            FastLogUtils.e("HostUtil", "getSignDigest package not found");
            return "";
        }
    }

    private static Context getContext() {
        ApplicationWrapper wrapper = ApplicationWrapper.getInstance();
        return wrapper == null ? null : wrapper.getContext();
    }
}
