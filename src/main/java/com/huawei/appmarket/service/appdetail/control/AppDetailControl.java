/*
 * Control interface reporting whether app detail is supported; DefaultAppDetailControl is the
 * annotated default implementation.
 */
package com.huawei.appmarket.service.appdetail.control;

import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;
import com.tortetia.litegames.MarkerInterface3;

@DefaultImpl(DefaultAppDetailControl.class)
public interface AppDetailControl extends MarkerInterface3 {
    boolean isSupported();
}
