package com.huawei.appgallery.packagemanager.api.callback;

import android.os.Handler;

import androidx.annotation.NonNull;

public interface InstallCallback2
{
  public void onInstalled(String packageName);

  /**
   * Callers must pass a non-null package name here.
   */
  public void onRemoved(@NonNull String packageName);

  public void onError(int flag, String packageName);

  public Handler getHandler();

  /**
   * The extra that a task for a package installed by another installer carries; null for none.
   */
  public Object getExtra();
}
