/*
 * Contract for committing tracking events with an HbsProfile and serializable extras; the string
 * constants give implementations and callers shared labels such as load or jsBridge.
 */
package com.taobao.weex.adapter;

import android.content.Context;

import com.taobao.weex.common.HbsProfile;

import java.io.Serializable;
import java.util.Map;

public interface IWXUserTrackAdapter {
  String LOAD = "load";
  String JS_DOWNLOAD = "jsDownload";
  String DOM_MODULE = "domModule";
  String INVOKE_MODULE = "invokeModule";
  String JS_BRIDGE = "jsBridge";
  String JS_FRAMEWORK = "jsFramework";

  void commit(Context context, String eventName, String type, HbsProfile profile,
              Map<String, Serializable> extras);
}
