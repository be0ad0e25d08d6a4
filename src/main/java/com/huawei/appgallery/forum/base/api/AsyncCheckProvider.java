package com.huawei.appgallery.forum.base.api;

import android.content.Context;

import com.huawei.hmf.tasks.Task;

/**
 * The check result arrives through the returned Task rather than as a direct return value.
 */
public interface AsyncCheckProvider {
    /**
     * 异步权限检测
     *
     * @param context context
     * @param permissionType 权限类型
     * @return 检测结果
     */
    Task<Boolean> checkPermission(Context context, int permissionType);
}
