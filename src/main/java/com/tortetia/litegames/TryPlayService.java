/*
 * Try-play API interface whose default implementation is named as TryPlayApiImpl through the
 * DefaultImpl annotation.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.dinvokeapi.dinvokeapi.api.tryplay.ITryPlayApi;
import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;

@DefaultImpl(TryPlayApiImpl.class)
public interface TryPlayService extends ITryPlayApi, Marker2 {
}
