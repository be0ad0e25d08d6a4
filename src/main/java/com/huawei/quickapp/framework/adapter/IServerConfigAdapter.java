package com.huawei.quickapp.framework.adapter;

import android.content.Context;

/**
 * The adapter read default configuration url.
 */

public interface IServerConfigAdapter {

  /**
   * Returns the collector url as a string, given a Context.
   */
  String readCollectorUrl(Context context);
}
