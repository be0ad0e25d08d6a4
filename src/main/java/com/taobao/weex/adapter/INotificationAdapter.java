/*
 * Contract for posting a notification from a title, message, navigation URL and id.
 */
package com.taobao.weex.adapter;

import android.content.Context;

public interface INotificationAdapter {
  void sendNotification(Context context, String title, String notificationMessage, String notificationNavUrl, String notificationId);
}
