package com.huawei.quickapp.framework.adapter;

import com.huawei.quickapp.framework.common.QAJSExceptionInfo;

/**
 * Interface for jsException dispatcher
 */

public interface IQAJSExceptionAdapter {

  /**
   * dispatch the error
   * @param exception exception
   */
  void onJSException(QAJSExceptionInfo exception);
}
