/*
 * Marker type for web view launch payloads; every implementation must be Serializable.
 */
package com.huawei.appgallery.agwebview.api;

import java.io.Serializable;

public interface WebViewData extends Serializable{
}
