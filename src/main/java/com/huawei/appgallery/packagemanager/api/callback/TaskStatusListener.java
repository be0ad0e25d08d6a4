/*
 * Listener for a ManagerTask: onProgress reports download and overall progress, and onFinish
 * reports the result code and error code.
 */
package com.huawei.appgallery.packagemanager.api.callback;

import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;

public interface TaskStatusListener
{
  public void onProgress(ManagerTask packageTaskInfo, int downloadProgress, int allProgress);

  public void onFinish(ManagerTask packageTaskInfo, int resultCode, int errorCode);
}
