package com.huawei.quickapp.framework;

/**
 * Interface to hold onUserVisibleHint
 *
 */

public interface IUserVisibleHint {
  /**
   * Called when the user visible hint
   *
   * @param isVisibleToUser set visible to user
   */
  void onUserVisibleHint(boolean isVisibleToUser);
}
