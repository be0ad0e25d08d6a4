package com.huawei.quickapp.framework;

import androidx.annotation.NonNull;

/**
 * 布局完成的回调
 */

public interface LayoutFinishListener {
  /**
   * onLayoutFinish
   *
   * @param instance QASDKInstance
   */
  public void onLayoutFinish(@NonNull QASDKInstance instance);
}
