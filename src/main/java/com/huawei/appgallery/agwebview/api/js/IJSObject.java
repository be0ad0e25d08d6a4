/*
 * Marker type for the bridge objects that IJSFactory returns; it declares no members.
 */
package com.huawei.appgallery.agwebview.api.js;

public interface IJSObject {
}
