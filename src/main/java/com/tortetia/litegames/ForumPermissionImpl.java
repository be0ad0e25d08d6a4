package com.tortetia.litegames;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.appgallery.forum.base.api.AsyncCheckProvider;
import com.huawei.appgallery.forum.base.permission.PermissionControl;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

/**
 * Check permissions and request for permissions.
 */
@ApiDefine(uri = AsyncCheckProvider.class)
@Singleton
public class ForumPermissionImpl implements AsyncCheckProvider {
    @Override
    public Task<Boolean> checkPermission(@NonNull Context context, int forumId) {
        // A plain check, so the keyboard flag is always false here.
        return requestPermission(context, forumId, false);
    }

    /**
     * Starts a permission check and returns the task that completes with its result.
     *
     * @param context
     * Context, caller context.
     *
     * @param forumId
     * Forum ID passed to the permission check.
     *
     * @param isShowKeyboard
     * Flag passed to the permission check.
     *
     * @return Task
     * Check permission and get result.
     */
    public Task<Boolean> requestPermission(final Context context, final int forumId,
                                           final boolean isShowKeyboard) {
        // The task completes only when PermissionControl sets a result on this source; this method
        // does not complete it itself and may return it still pending.
        final TaskCompletionSource<Boolean> taskCompletionSource
                = new TaskCompletionSource<>();
        PermissionControl permissionControl = new PermissionControl
                (context, forumId, taskCompletionSource, isShowKeyboard);
        permissionControl.start();
        return taskCompletionSource.getTask();
    }
}
