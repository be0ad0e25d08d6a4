/*
 * Requests runtime permissions and reports the outcome through a TaskCompletionSource.
 * requestPermissions either completes the source at once with a result whose request code is -2,
 * or collects the permission names and passes the source to PermissionCompleteListener. That
 * listener runs after the Permission module's check task completes.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.os.Build;

import com.huawei.hmf.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限控制
 */
public class PermissionRequestTask {
    private Activity activity;
    private List<PermissionRequest2> permissionList;
    private int requestCode;
    /**
     * This class sets a result on it only on the early-return paths; if it is null, those paths
     * just log a warning and nothing is completed.
     */
    private TaskCompletionSource<PermissionResult2> completionSource;

    public PermissionRequestTask(Activity activity, List<PermissionRequest2> permissionList, int requestCode,
                                 TaskCompletionSource<PermissionResult2> completionSource) {
        this.activity = activity;
        this.permissionList = permissionList;
        this.requestCode = requestCode;
        this.completionSource = completionSource;
    }

    private void cancelResult() {
        if (completionSource == null) {
            GameBoxPermissionGroup.INSTANCE.w("PermissionControl", "completionSource is null");
            return;
        }

        PermissionResult2 result = new PermissionResult2();
        result.setRequestCode(-2);
        completionSource.setResult(result);
    }

    public void requestPermissions() {
        // Runtime permissions arrived with API 23 (M), so older devices skip the request entirely.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            cancelResult();
            return;
        }

        // These early returns complete the source with the -2 result too.
        if (activity == null) {
            GameBoxPermissionGroup.INSTANCE.w("PermissionControl", "activity is null");
            cancelResult();
            return;
        }

        if (permissionList == null || permissionList.isEmpty()) {
            GameBoxPermissionGroup.INSTANCE.w("PermissionControl", "permissionList is null");
            cancelResult();
            return;
        }

        // The names keep permissionList order, so position i in stringList is the permission of
        // request i.
        PermissionRequester2 requester = ModuleLoader3.loadModule("Permission", PermissionRequester2.class);
        List<String> stringList = new ArrayList<>();
        for (PermissionRequest2 request : permissionList) {
            stringList.add(request.getPermission());
        }
        requester.checkPermissions(activity, stringList).addOnCompleteListener(
                new PermissionCompleteListener(activity, permissionList, requestCode, completionSource, requester));
    }
}
