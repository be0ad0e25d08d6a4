/*
 * Answers forum permission checks as asynchronous Tasks. Each call creates a TaskCompletionSource,
 * hands it to a new ForumPermissionRequest together with the card type, and returns its Task,
 * which completes when that request sets the result. checkPermission is requestPermissionTask with
 * showPermission set to false.
 */
package com.tortetia.litegames;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

@Singleton
@ApiDefine(uri = com.huawei.appgallery.forum.base.api.IForumPermissionChecker.class)
public class ForumPermissionProvider implements com.huawei.appgallery.forum.base.api.IForumPermissionChecker {
    /**
     * 检查权限.
     */
    @Override
    public Task<Boolean> checkPermission(@NonNull final Context context, final int cardType) {
        return requestPermissionTask(context, cardType, false);
    }

    /**
     * 请求权限.
     */
    public Task<Boolean> requestPermissionTask(Context context, int cardType, boolean showPermission) {
        TaskCompletionSource<Boolean> taskCompletionSource = new TaskCompletionSource<>();
        new com.huawei.appgallery.forum.base.permission.ForumPermissionRequest(context, cardType, taskCompletionSource,
                showPermission).request();
        // The Task may still be pending when it is returned, so callers must wait on it.
        return taskCompletionSource.getTask();
    }


}
