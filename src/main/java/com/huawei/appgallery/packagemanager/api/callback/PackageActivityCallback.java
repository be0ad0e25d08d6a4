/*
 * Callback told of an install or uninstall of a package, together with the Activity involved.
 */
package com.huawei.appgallery.packagemanager.api.callback;

import android.app.Activity;

public interface PackageActivityCallback {
  public void onInstall(String pkgName, Activity activity);
  public void onUninstall(String pkgName, Activity activity); }
