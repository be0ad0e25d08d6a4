/*
 * Combines ITryPlayApi and Marker2 into one interface, and @DefaultImpl names TryPlayApiImpl as
 * its default implementation.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.dinvokeapi.dinvokeapi.api.tryplay.ITryPlayApi;
import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;

@DefaultImpl(TryPlayApiImpl.class)
public interface TryPlayComponentApi extends ITryPlayApi, Marker2 {
}
