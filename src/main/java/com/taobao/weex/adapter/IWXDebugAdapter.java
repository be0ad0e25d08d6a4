package com.taobao.weex.adapter;

import android.app.Application;
import android.view.View;

import com.taobao.weex.WXSDKInstance;

/**
 * If you need custom weex debugging, you need to implement the interface
 */
public interface IWXDebugAdapter {

  void initDebug(Application application);

  String getDebugOptions(String s);

  void putDebugOptions(String s, String s1);

  /**
   * Returns the view to use in place of view for this instance.
   */
  View wrapContainer(WXSDKInstance wxsdkInstance, View view);
}
