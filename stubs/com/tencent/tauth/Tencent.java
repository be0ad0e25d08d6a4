// Stand-in for the QQ SDK's Tencent: shares to QQ. Whether QQ is installed comes from
// PackageManager; sharing needs the QQ SDK's own bridge to the QQ app, which is not here, so a
// share ends in onError (ERROR_NO_SDK). Results that come back to the app's activity are handed
// to the listener the same way.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Tencent {
    /** The error code of a QQ call that the missing QQ SDK cannot make. */
    public static final int ERROR_NO_SDK = -6;

    private static volatile boolean permissionGranted;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context, String authority) {
        com.tencent.open.utils.e.setContext(context);
        return new Tencent(appId);
    }

    /** Whether the user allowed the QQ SDK to run (privacy consent). */
    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_NO_SDK, "QQ SDK not available",
                "app " + appId + ", consent " + permissionGranted));
        }
    }

    /** Hands a QQ result in the activity's result to listener; true when it was one. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != 10103 && requestCode != 10104 && requestCode != 10100) {
            return false;
        }
        handleResultData(data, listener);
        return true;
    }

    public static void handleResultData(Intent data, IUiListener listener) {
        if (listener == null) {
            return;
        }
        if (data == null) {
            listener.onCancel();
        } else {
            listener.onError(new UiError(ERROR_NO_SDK, "QQ SDK not available", null));
        }
    }
}
