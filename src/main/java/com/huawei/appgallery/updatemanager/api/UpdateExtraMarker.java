/*
 * An empty marker interface; it declares no members and only tags the types that implement it.
 */
package com.huawei.appgallery.updatemanager.api;

public interface UpdateExtraMarker {
}
