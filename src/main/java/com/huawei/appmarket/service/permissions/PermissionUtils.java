/*
 * Helpers for the permission flow: finding which permissions are still missing, judging a result
 * array, asking an activity directly, and launching the permissions activity. The launch builds a
 * protocol that carries the request code, caller type, permission list and dialog flag.
 */
package com.huawei.appmarket.service.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.huawei.appgallery.foundation.ui.framework.activity.AbstractBaseActivity;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;

import java.util.ArrayList;
import java.util.List;

public final class PermissionUtils {
    /**
     * Stops at the first entry not equal to PERMISSION_GRANTED, so an empty array returns true.
     */
    public static boolean allGranted(int[] grantResults) {
        for (int i = 0, len = grantResults.length; i < len; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Keeps input order and returns an empty list when every permission is held or none are
     * passed.
     */
    public static List<String> getDeniedPermissions(Context context, String... permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    public static void requestPermissions(Activity activity, int requestCode, String[] permissions) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static void startPermissionActivity(Context context, int callerType, int requestCode,
                                               boolean showRequestDialog, String[] permissions) {
        PermissionsProtocol protocol = new PermissionsProtocol();
        protocol.setRequest(new PermissionsProtocol.Request(requestCode, callerType, permissions));
        protocol.getRequest().setShowRequestDialog(showRequestDialog);
        LaunchRequest request = new LaunchRequest("permissions.activity", protocol);
        // With no foreground activity the launch falls back to the application context.
        // FLAG_ACTIVITY_NEW_TASK is added because Android requires a new task when an activity is
        // started from a non-activity context.
        Activity activity = AbstractBaseActivity.getCurrentActivity();
        if (activity == null) {
            request.createIntent(context.getApplicationContext()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Launcher2.getInstance().start(context.getApplicationContext(), request);
        } else {
            Launcher2.getInstance().start(activity, request);
        }
    }
}
