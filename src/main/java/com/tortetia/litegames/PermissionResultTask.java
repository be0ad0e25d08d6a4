/*
 * Bridges a raw permission result task to a TaskCompletionSource of PermissionResult. When the raw
 * task completes, onComplete first tells the requester the request has finished, but only if
 * PermissionPolicy is not skipping requests and the permission list is non-empty. It then copies
 * the raw result into a new PermissionResult and sets it on the completion source. A null task or
 * null result is logged and ends the call without setting anything on the completion source.
 */
package com.tortetia.litegames;

import android.os.Build;

import androidx.annotation.RequiresApi;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

import java.util.List;

public class PermissionResultTask implements OnCompleteListener<RawPermissionResult> {

    private PermissionRequester request;

    private List<ServerConfig4> permissions;

    private TaskCompletionSource<PermissionResult> completionSource;

    public PermissionResultTask(PermissionRequester request, List<ServerConfig4> permissions,
                                TaskCompletionSource<PermissionResult> completionSource) {
        this.request = request;
        this.permissions = permissions;
        this.completionSource = completionSource;
    }

    private PermissionResult buildResult(RawPermissionResult result) {
        PermissionResult permissionResult = new PermissionResult();
        permissionResult.setRequestCode(result.getRequestCode());
        permissionResult.setPermissions(result.getPermissions());
        permissionResult.setGrantResults(result.getGrantResults());
        permissionResult.setShouldShowCustomTips(result.isShouldShowCustomTips());
        return permissionResult;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onComplete(Task<RawPermissionResult> task) {

        // Example: skipping off with two permissions gives true; skipping on, or an empty list,
        // gives false and onRequestFinished is not called.
        boolean isRequestPermission = !PermissionPolicy.isSkipRequest() && (permissions.isEmpty() ? false : true);
        if (isRequestPermission) {
            request.onRequestFinished();
        }

        if (task == null || task.getResult() == null) {
            GameBoxPermission.INSTANCE.w("PermissionResultTask", "onComplete, task is null");
            return;
        }
        PermissionResult permissionResult = buildResult(task.getResult());
        completionSource.setResult(permissionResult);
    }
}
