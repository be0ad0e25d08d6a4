/*
 * Receives an app's storage and cache sizes, and separately its permissions together with a map of
 * their groups.
 */
package com.huawei.fastapp.app.management.model;

import com.huawei.fastapp.api.permission.PermissionInfo;

import java.util.List;
import java.util.Map;

public interface IAppInfoCallback {
    void onSizeInfo(long appSize, long cacheSize);

    void onPermissionsLoaded(List<PermissionInfo> permissions,
                             Map<String, String> permissionGroupMap);
}
