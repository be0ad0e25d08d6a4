/*
 * Per-context availability check whose annotated default implementation is DisabledFeature.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;

@DefaultImpl(DisabledFeature.class)
public interface ConditionChecker extends MarkerInterface3 {
    boolean isAvailable(Context context);
}
