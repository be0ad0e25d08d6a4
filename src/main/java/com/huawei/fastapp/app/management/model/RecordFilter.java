/*
 * Listener for AppHistoryManager results; returning true from either method unregisters it after
 * that call.
 */
package com.huawei.fastapp.app.management.model;

import com.huawei.fastapp.app.databasemanager.InstalledAppItem;

import java.util.List;

public interface RecordFilter {
  boolean onRecordDeleted(String packageName, String appId);

  boolean onRecordsLoaded(List<InstalledAppItem> items);
}
