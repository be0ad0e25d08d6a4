/*
 * Receives the results AppDataManager posts on the main thread: requested permissions with
 * translated reasons, and data and cache sizes.
 */
package com.huawei.fastapp.app.management.model;

import com.huawei.fastapp.api.permission.PermissionInfo2;

import java.util.List;
import java.util.Map;

public interface ManagerCallback {
  void onPermissionsLoaded(List<PermissionInfo2> permissions, Map<String, String> result);

  /**
   * @param dataSize dataSize
   * @param cacheSize cacheSize
   */
  void onSizesLoaded(long dataSize, long cacheSize);
}
