package com.huawei.quickapp.framework;

/**
 * LoadGameListener
 *
 */
public interface LoadGameListener {
  /**
   * success
   */
  public void success();

  /**
   * failure
   */
  public void onFailure();
}
