/*
 * Navigates to a target given as a string; DefaultImpl names NoOpDetailCallback as the default
 * implementation.
 */
package com.huawei.appgallery.detail.detailbase.api.dependent;

import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;
import com.tortetia.litegames.MarkerInterface3;
import com.tortetia.litegames.NoOpDetailCallback;

@DefaultImpl(NoOpDetailCallback.class)
public interface DetailRouter extends MarkerInterface3 {
    void navigate(String target);
}
