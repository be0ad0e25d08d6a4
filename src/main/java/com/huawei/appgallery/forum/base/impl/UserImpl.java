/*
 * Checks whether the user may perform a forum function and reports the result as an asynchronous
 * Task. PermissionControl does the check and completes the task.
 */
package com.huawei.appgallery.forum.base.impl;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.appgallery.forum.base.api.IUser;
import com.huawei.appgallery.forum.base.permission.PermissionControl;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

@Singleton
@ApiDefine(uri = IUser.class)
public class UserImpl implements IUser {

    @Override
    public Task<Boolean> checkPermissions(@NonNull Context context, int function) {
        return this.checkPermissions(context, function, false);
    }

    /**
     * The Task is returned as soon as start is called. Its Boolean result arrives when
     * PermissionControl completes the shared TaskCompletionSource. The two-argument overload
     * passes false for uiTip.
     */
    @Override
    public Task<Boolean> checkPermissions(Context context, int function, boolean uiTip) {
        TaskCompletionSource<Boolean> task = new TaskCompletionSource<>();
        PermissionControl checker = new PermissionControl(context, function, task, uiTip);
        checker.start();
        return task.getTask();
    }
}
