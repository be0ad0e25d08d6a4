package com.huawei.quickapp.framework.adapter;

/**
 * Interface for Crash Report.
 */

public interface ICrashInfoReporter {
  /**
   * Add the crash Info.
   *
   * @param key key
   * @param value value
   */
  public void addCrashInfo(String key, String value);
}
