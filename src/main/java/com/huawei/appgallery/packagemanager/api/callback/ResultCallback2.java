/*
 * Receives a boolean outcome of an operation, or notice that it was cancelled.
 */
package com.huawei.appgallery.packagemanager.api.callback;

public interface ResultCallback2
{
  void onResult(boolean successful);

  void onCancel();
}
