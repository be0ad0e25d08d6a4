/*
 * Reports download events to the com.huawei.android.chr package by broadcasting an intent only
 * when the running app's package name is com.huawei.appmarket. Each public method builds a Bundle
 * with its own eventId (1 for an IO exception, 2 for slow speed, 3 for success) plus event data.
 * It then hands the Bundle to sendBroadcast2Chr, which adds the app version and package name
 * before sending. The version name is looked up once and cached in a static field shared by all
 * calls.
 */
package com.huawei.appgallery.downloadengine.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.appgallery.downloadengine.DownloadEngineLog;
import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

class DownloadInfoReport
{
  private static final String APP_MARKET_PACKAGE_NAME = "com.huawei.appmarket";
  private static final String CHR_PACKAGE_NAME = "com.huawei.android.chr";
  private static final String INTENT_DOWNLOAD_INFO_REPORT = "com.huawei.intent.action.app_info_report_ext";
  private static final String KEY_EVENT_ID = "eventId";
  private static final String KEY_FILE_SIZE = "fileSize";
  private static final String KEY_NET_REASON = "netReason";
  private static final String KEY_PACKAGE_NAME = "pkgName";
  private static final String KEY_TOTAL_DOWNLOAD_DUR = "totalLoadDur";
  private static final String KEY_VERSION = "version";
  private static final String PERMISSION_GET_CHR_DATA = "com.huawei.android.permission.GET_CHR_DATA";
  private static final String TAG = "DownloadInfoReport";
  /**
   * Stays null until the first broadcast; if the lookup yields an empty name, the next broadcast
   * looks it up again.
   */
  private static String versionName;
  
  private static void sendBroadcast2Chr(Bundle bundle)
  {
    Context context = ApplicationWrapper.getInstance().getContext();
    if (TextUtils.isEmpty(versionName)) {
      versionName = Utils.getAppVersionName(context);
    }
    // The literal keys here match KEY_VERSION and KEY_PACKAGE_NAME above.
    bundle.putString("version", versionName);
    bundle.putString("pkgName", "com.huawei.appmarket");
    Intent intent = new Intent("com.huawei.intent.action.app_info_report_ext");
    intent.setPackage("com.huawei.android.chr");
    intent.putExtras(bundle);
    // Only receivers that hold the GET_CHR_DATA permission get this broadcast.
    context.sendBroadcast(intent, "com.huawei.android.permission.GET_CHR_DATA");
  }
  
  public static void sendDownloadIoException2Chr(int netReason)
  {
    // In any other host package this method does nothing.
    if ("com.huawei.appmarket".equals(ApplicationWrapper.getInstance().getContext().getPackageName()))
    {
      Bundle bundle = new Bundle();
      bundle.putInt("eventId", 1);
      // The reason is stored as a String, not an int, unlike the other numeric fields.
      bundle.putString("netReason", String.valueOf(netReason));
      sendBroadcast2Chr(bundle);
      DownloadEngineLog.LOG.d("DownloadInfoReport", "send event 1 to chr");
    }
  }
  
  public static void sendDownloadSpeedSlow2Chr()
  {
    if ("com.huawei.appmarket".equals(ApplicationWrapper.getInstance().getContext().getPackageName()))
    {
      Bundle bundle = new Bundle();
      bundle.putInt("eventId", 2);
      // The duration is the fixed value 20000 and is not measured from any task.
      bundle.putInt("totalLoadDur", 20000);
      sendBroadcast2Chr(bundle);
      DownloadEngineLog.LOG.d("DownloadInfoReport", "send event 2 to chr");
    }
  }
  
  public static void sendDownloadSuccessInfo2Chr(SessionDownloadTask task)
  {
    if ("com.huawei.appmarket".equals(ApplicationWrapper.getInstance().getContext().getPackageName()))
    {
      boolean interrupted = task.isInterrupted();
      // An interrupted task sends no success event.
      if (!interrupted)
      {
        Bundle bundle = new Bundle();
        bundle.putInt("eventId", 3);
        // The cast keeps only the low 32 bits, so a total size of 2^31 or more wraps to a
        // different value.
        bundle.putInt("fileSize", (int)task.getTotalSize());
        // The duration is end time minus start time, for example 4500 − 1000 = 3500.
        bundle.putInt("totalLoadDur", (int)(task.getNetState().getEndTime() - task.getNetState().getStartTime()));
        sendBroadcast2Chr(bundle);
        DownloadEngineLog.LOG.d("DownloadInfoReport", "send event 3 to chr");
      }
    }
  }
}
