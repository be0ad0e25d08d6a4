package com.taobao.weex.adapter;

import com.taobao.weex.common.WXJSExceptionInfo;
import com.taobao.weex.utils.WXLogUtils;

/**
 * Default implementation of JSException callback, logs the exception
 */

public class JSExceptionAdapter implements IWXJSExceptionAdapter {


  @Override
  public void onJSException(WXJSExceptionInfo exception) {
    // Null exceptions are ignored; others are only logged at debug level, never rethrown.
    if(exception != null){
      WXLogUtils.d(exception.toString());
    }
  }
}
