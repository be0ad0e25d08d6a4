/*
 * Copies a completed list task's result into another task source, so a task completed elsewhere
 * can finish the one returned to a caller.
 */
package com.huawei.appgallery.permission.impl;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.tortetia.litegames.PermissionStatusResult;

import java.util.List;

public class TaskResultForwarder implements OnCompleteListener<List<PermissionStatusResult>> {

    private final TaskCompletionSource<List<PermissionStatusResult>> resultSource;

    public TaskResultForwarder(TaskCompletionSource<List<PermissionStatusResult>> resultSource) {
        this.resultSource = resultSource;
    }

    @Override
    public void onComplete(Task<List<PermissionStatusResult>> task) {
        // getResult is called without checking for failure, so this expects the task to have
        // succeeded.
        resultSource.setResult(task.getResult());
    }
}
