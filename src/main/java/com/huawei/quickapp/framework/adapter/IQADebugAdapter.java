/*
 * Declares debug hooks: setup with the Application, wrapping an instance's root view in a debug
 * container, and a string key-value store of debug options.
 */
package com.huawei.quickapp.framework.adapter;

import android.app.Application;
import android.view.View;

import com.huawei.quickapp.framework.QASDKInstance;

/**
 * Interface For Debug.
 */
public interface IQADebugAdapter {

  void initDebug(Application application);

  View wrapContainer(QASDKInstance instance, View root);

  void putDebugOptions(String key, String value);

  String getDebugOptions(String key);
}
