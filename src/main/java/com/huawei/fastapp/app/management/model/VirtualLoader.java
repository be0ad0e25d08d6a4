package com.huawei.fastapp.app.management.model;

import android.content.Context;

/**
 * The id is fixed at construction from the current millisecond. Two loaders built in the same
 * millisecond share it.
 */
public class VirtualLoader {
  private String activityId;
  private Context context;

  public VirtualLoader(Context context) {
    this.context = context;
    this.activityId = "ActivityId_" + System.currentTimeMillis();
  }
}
