/*
 * Starts a runtime permission request for an activity and reports the outcome through a
 * TaskCompletionSource. requestPermissions checks the platform level, the activity and the
 * permission list in that order. If any check fails, it completes the source at once with a result
 * whose request code is -2. Otherwise it gathers each item's permission string and asks the
 * PermissionManager from ComponentLoader to request them. It then attaches a
 * PermissionCompleteListener that receives the activity, the items, the request code, the source
 * and the manager. All four fields are set only by the constructor.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.os.Build;

import com.huawei.hmf.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.List;

public class PermissionRequest {
    private Activity activity;
    private List<PermissionItem> permissions;
    private int requestCode;
    private TaskCompletionSource<PermissionResult> completionSource;

    public PermissionRequest(Activity activity, List<PermissionItem> permissions, int requestCode, TaskCompletionSource<PermissionResult> completionSource) {
        this.activity = activity;
        this.permissions = permissions;
        this.requestCode = requestCode;
        this.completionSource = completionSource;
    }

    /**
     * 直接返回请求码为-2的结果
     */
    private void setCancelledResult() {
        // With no source there is nothing to complete, so the method only logs a warning and
        // returns.
        if (completionSource == null) {
            PermissionLog.LOG.w("PermissionControl", "completionSource is null");
            return;
        }

        PermissionResult result = new PermissionResult();
        // The -2 code is used on every early exit in place of the caller's requestCode.
        result.setRequestCode(-2);
        completionSource.setResult(result);
    }

    /**
     * 请求权限
     */
    public void requestPermissions() {
        // Below Android M (API 23) permissions are not requested at runtime, so the -2 result is
        // returned instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            setCancelledResult();
            return;
        }

        // This exit and the empty-list exit below complete completionSource with the -2 result, so
        // a task waiting on it does not stay pending.
        if (activity == null) {
            PermissionLog.LOG.w("PermissionControl", "activity is null");
            setCancelledResult();
            return;
        }

        if (permissions == null || permissions.isEmpty()) {
            PermissionLog.LOG.w("PermissionControl", "permissionList is null");
            setCancelledResult();
            return;
        }

        // The manager is looked up under the name Permission and is also handed to the listener
        // below.
        PermissionManager agPermissionManager = ComponentLoader.getApi("Permission", PermissionManager.class);
        List<String> permissionNames = new ArrayList<>();
        // Names keep the order of the item list, so permissionNames index i corresponds to
        // permissions.get(i).
        for (PermissionItem permission : permissions) {
            permissionNames.add(permission.getPermission());
        }

        // The method returns once the request has started, and the outcome is handled later by the
        // listener.
        agPermissionManager.requestPermissions(activity, permissionNames)
                .addOnCompleteListener(new PermissionCompleteListener(activity, permissions, requestCode, completionSource, agPermissionManager));
    }
}
