package com.taobao.weex.adapter;

import android.net.Uri;

import com.taobao.weex.WXSDKInstance;

/**
 * @see BUNDLE
 * @see WEB
 * @see IMAGE
 * @see LINK
 * @see FONT
 * @see REQUEST
 */
public interface URIAdapter {

  String BUNDLE="bundle";

  String WEB="web";

  String IMAGE="image";

  String LINK="link";

  String FONT="font";

  String VIDEO = "video";

  String REQUEST = "request";

  String OTHERS  = "others";

  /**
   * type names the resource kind, such as IMAGE or FONT; the returned Uri replaces url.
   */
  Uri rewrite(WXSDKInstance instance,String type,Uri url);
}
