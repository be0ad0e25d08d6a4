/*
 * Reports quick app tracking records through one commit method, and defines shared string names
 * that callers may pass to it.
 */
package com.huawei.quickapp.framework.adapter;

import android.content.Context;

import com.huawei.quickapp.framework.common.HbsProfile;

import java.io.Serializable;
import java.util.Map;

/**
 * The adapter provides APIs for tracking quick app status.
 */

public interface IQAUserTrackAdapter {

  static final String LOAD = "load";
  static final String JS_FRAMEWORK = "jsFramework";
  static final String INVOKE_MODULE = "invokeModule";
  static final String DOM_MODULE = "domModule";
  static final String JS_BRIDGE = "jsBridge";
  static final String JS_DOWNLOAD = "jsDownload";

  /**
   * Takes a context, event and switch names, an HbsProfile, and serializable arguments for one
   * tracking record.
   */
  void commit(Context context, String eventName, String switchName, HbsProfile profile,
      Map<String, Serializable> args);
}
