package com.huawei.appgallery.forum.base.api;

import android.content.Context;

import com.huawei.hmf.tasks.Task;

/**
 * 校验权限时的接口
 * @see #checkPermissions(Context, int, boolean)
 *
 */
public interface IUser {
    /**
     * 登录权限
     */
    int PERMISSIONS_LOGIN = 1;

    /**
     * 设置昵称权限
     */
    int PERMISSIONS_NICKNAME = PERMISSIONS_LOGIN << 1;

    /**
     * 实名权限
     */
    int PERMISSIONS_REALNAME = PERMISSIONS_LOGIN << 2;

    /**
     * 被帖子作者禁言
     */
    int PERMISSIONS_SILENCE = PERMISSIONS_LOGIN << 3;

    /**
     * 校验权限的方法
     * @param context context
     * @param permission permission
     * @param needShowOnFailed 是否需要提示
     * @return 任务Task
     */
    Task<Boolean> checkPermissions(Context context, int permission,
            boolean needShowOnFailed);

    /**
     * 校验权限的方法
     * @param context context
     * @param permission permission
     * @return 任务Task
     */
    Task<Boolean> checkPermissions(Context context, int permission);
}
