/*
 * Asynchronous check returning a Task with a yes-or-no answer for an activity and a ctype string.
 */
package com.huawei.appgallery.appcomment.api;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.huawei.hmf.tasks.Task;

public interface ICloudGameComment {
    /**
     * 判断用户是否有可评论的游戏时长
     */
    Task<Boolean> hasEnoughPlayDuration(@NonNull Activity activity, @NonNull String ctype);
}
