package com.huawei.appmarket.service.deamon.download;

import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;
import com.tortetia.litegames.MarkerInterface3;

/**
 * EmptyPackageCallback, which ignores package actions, is the default implementation of this
 * interface.
 */
@DefaultImpl(EmptyPackageCallback.class)
public interface PackageCallback extends MarkerInterface3 {
    void onPackageAction(String token, String packageName);
}
