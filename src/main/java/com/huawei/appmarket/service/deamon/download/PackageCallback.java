package com.huawei.appmarket.service.deamon.download;

import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;
import com.tortetia.litegames.MarkerInterface3;

/**
 * DefaultPackageCallback is named as the default implementation of this interface.
 */
@DefaultImpl(DefaultPackageCallback.class)
public interface PackageCallback extends MarkerInterface3 {
    void onPackageAction(String token, String packageName);
}
