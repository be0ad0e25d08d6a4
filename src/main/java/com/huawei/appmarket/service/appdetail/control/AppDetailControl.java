package com.huawei.appmarket.service.appdetail.control;

import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;
import com.tortetia.litegames.IControl;

/**
 * The fallback implementation always returns true from isSupported.
 */
@DefaultImpl(DefaultAppDetailControl.class)
public interface AppDetailControl extends IControl {
    boolean isSupported();
}
