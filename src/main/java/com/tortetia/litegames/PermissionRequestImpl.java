/*
 * Adapts PermissionRequestTask to the Task-based PermissionRequester API. Each call creates a
 * fresh completion source, starts a new task with it and returns the source's Task at once.
 */
package com.tortetia.litegames;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

import java.util.List;

@ApiDefine(uri = PermissionRequester.class)
public class PermissionRequestImpl implements PermissionRequester {
    @Override
    public Task<PermissionResult2> requestPermissions(@NonNull Activity activity, @NonNull List<PermissionRequest2> requests, int requestCode) {
        TaskCompletionSource<PermissionResult2> taskCompletionSource = new TaskCompletionSource<>();
        // The returned Task completes only when this PermissionRequestTask sets a result or error
        // on the source.
        new PermissionRequestTask(activity, requests, requestCode, taskCompletionSource).requestPermissions();
        return taskCompletionSource.getTask();
    }
}
