package com.huawei.fastapp.api.module.notification;

/**
 * 动态权限回调接口
 */
public interface PermissionCheckListener {
    /**
     * 权限回调
     * @param hasPermission true: 有，false:无
     */
    void notify(boolean hasPermission);
}
