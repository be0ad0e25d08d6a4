/*
 * Contract for checking availability against a Context, with AvailabilityApiImpl named as its
 * default implementation.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;

@DefaultImpl(AvailabilityApiImpl.class)
public interface AvailabilityApi extends Marker2 {
   boolean isAvailable(Context p0);
}
