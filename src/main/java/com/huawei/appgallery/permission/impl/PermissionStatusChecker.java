/*
 * Builds a status entry for each permission, in input order, and completes the given source with
 * the list before returning. Each entry holds the rationale state, the grant state, and whether an
 * earlier request was recorded.
 */
package com.huawei.appgallery.permission.impl;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.tortetia.litegames.PermissionRequestRecord;
import com.tortetia.litegames.PermissionStatusResult;

import java.util.ArrayList;
import java.util.List;

public class PermissionStatusChecker {

    public static void queryPermissionStatus(Activity activity, String[] permissions, TaskCompletionSource<List<PermissionStatusResult>> taskCompletionSource) {
        PackageManager pm = activity.getPackageManager();
        List<PermissionStatusResult> permissionList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            PermissionStatusResult permissionStatus = new PermissionStatusResult();
            permissionStatus.setPermission(permissions[i]);
            // True when the system would not show a rationale at this moment.
            permissionStatus.setShowTips(!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]));
            // The grant state is checked for this app's own package.
            permissionStatus.setPermissionAllowed(pm.checkPermission(permissions[i], activity.getPackageName()) == PackageManager.PERMISSION_GRANTED);
            // Reads the record that PermissionResultHandler writes after each request.
            permissionStatus.setPermissionOnce(PermissionRequestRecord.hasRequestedOnce(activity, permissions[i]));
            permissionList.add(permissionStatus);
        }
        // An empty input array completes the source with an empty list.
        taskCompletionSource.setResult(permissionList);
    }

}
