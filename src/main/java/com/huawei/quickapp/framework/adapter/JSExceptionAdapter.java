/*
 * Logs each reported JS exception at debug level through QALogUtils, using its toString text, and
 * ignores a null report.
 */
package com.huawei.quickapp.framework.adapter;

import com.huawei.quickapp.framework.common.QAJSExceptionInfo;
import com.huawei.quickapp.framework.utils.QALogUtils;

/**
 * Default implementation of JSException callback, logs the exception
 */

public class JSExceptionAdapter implements IQAJSExceptionAdapter {


  @Override
  public void onJSException(QAJSExceptionInfo exception) {
    if(exception != null){
      QALogUtils.d(exception.toString());
    }
  }
}
