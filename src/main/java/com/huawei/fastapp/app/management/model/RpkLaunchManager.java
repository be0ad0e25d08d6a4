/*
 * Extends AppDataManager with one PackageAction. For H5-generated packages, the action sends the
 * package name to the H5 process as message 12; otherwise it ends the package's recorded process
 * task through launchApp. loadAppData runs performAction with that action, while openAppCallback
 * runs it directly.
 */
package com.huawei.fastapp.app.management.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.fastapp.app.processManager.H5MsgSender;
import com.huawei.fastapp.utils.ProcessUtils;

public class RpkLaunchManager extends AppDataManager {
  /**
   * Bound to this instance, so the same action serves both performAction and openAppCallback.
   */
  private PackageAction callback = this::openRpkOrPackage;

  public RpkLaunchManager(Activity activity) {
    super(activity);
  }

  private void openRpkOrPackage(Context context, String packageName) {
    if (ProcessUtils.isH5GeneratedPackage(packageName)) {
      Intent intent = new Intent();
      intent.putExtra("rpk_load_package", packageName);
      H5MsgSender.sendMessage(context, intent, 12);
    } else {
      super.launchApp(context, packageName);
    }
  }

  public void loadAppData(String packageName, int widgetType) {
    super.performAction(packageName, widgetType, callback);
  }

  public void openAppCallback(Context context, String packageName) {
    callback.perform(context, packageName);
  }
}
