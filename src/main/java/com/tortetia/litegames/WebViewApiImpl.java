/*
 * Registers this implementation of WebViewCallbacks as a service API through the ApiDefine
 * annotation.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.agwebview.api.WebViewCallbacks;
import com.huawei.hmf.annotation.ApiDefine;

@ApiDefine(uri = WebViewCallbacks.class)
public class WebViewApiImpl implements WebViewCallbacks {
}
