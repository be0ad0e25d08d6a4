/*
 * Empty marker interface that declares no methods.
 */
package com.huawei.appgallery.common.media.api;

public interface MediaApiMarker {
}
