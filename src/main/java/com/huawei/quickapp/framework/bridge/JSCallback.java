package com.huawei.quickapp.framework.bridge;

import com.tortetia.litegames.ResultCallback11;

public interface JSCallback extends ResultCallback11 {

  /**
   * Invoke JS callback throw this API
   * @param result The result to return to JS side
   */
  @Override
  void invoke(Object result);

  /**
   * Delivers a result while keeping the callback alive for further results.
   */
  void invokeAndKeepAlive(Object result);

  String getInstanceId();

  String getCallbackId();
}
