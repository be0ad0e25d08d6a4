package com.huawei.quickapp.framework;

import android.view.View;

/**
 * Interface for external holder listen to subViews's life cycle.
 */

public interface IQARenderListener {

  /**
   * call on subVIew created
   *
   * @param view subView
   */
  void onViewCreated(QASDKInstance instance, View view);

  /**
   * call on Script render finish
   */
  void onRenderSuccess(QASDKInstance instance);

  /**
   * Call on Script refresh finish
   *
   * @param width width
   * @param height height
   */
  void onRefreshSuccess(QASDKInstance instance, int width, int height);

  /**
   * Call on instance error
   *
   * @param errCode error code
   * @param msg error message
   */
  void onException(QASDKInstance instance, String errCode, String msg);
}
