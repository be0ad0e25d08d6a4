package com.huawei.fastapp.app.management.model;

import com.huawei.fastapp.api.permission.PermissionInfo2;

import java.util.List;
import java.util.Map;

/**
 * 数据延迟加载信息
 */
public interface AppDataListener {
    /**
     * 数据大小回调
     *
     * @param dataSize  大小
     * @param cacheSize 大小
     */
    void onSizeLoaded(long dataSize, long cacheSize);

    /**
     * 权限回调
     *
     * @param permissions   权限列表
     * @param permissionMap 权限映射
     */
    void onPermissionsLoaded(List<PermissionInfo2> permissions, Map<String, String> permissionMap);
}
