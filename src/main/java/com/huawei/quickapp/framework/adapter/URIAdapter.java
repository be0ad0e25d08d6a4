/*
 * Lets a host rewrite a URI before it is used, given the SDK instance and a resource type.
 */
package com.huawei.quickapp.framework.adapter;

import android.net.Uri;

import com.huawei.quickapp.framework.QASDKInstance;

/**
 *
 * URIAdapter can custom for schema of type.
 *
 */

public interface URIAdapter {
  /**
   * These are type names for the type argument of rewrite, covering images, fonts, requests,
   * bundles, web pages, links, video and any other kind.
   */
  public static final String IMAGE = "image";
  public static final String FONT = "font";
  public static final String REQUEST = "request";
  public static final String BUNDLE = "bundle";
  public static final String WEB = "web";
  public static final String LINK = "link";
  public static final String VIDEO = "video";
  public static final String OTHERS = "others";

  /**
   * Returns the URI to use in place of the given one.
   */
  public Uri rewrite(QASDKInstance instance, String type, Uri uri);
}
