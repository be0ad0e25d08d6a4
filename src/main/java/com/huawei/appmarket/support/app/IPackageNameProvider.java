package com.huawei.appmarket.support.app;

import com.huawei.appgallery.foundation.apikit.method.module.IApi;

/**
 * Tells the package of the store app, which owns the store's own screens.
 */
public interface IPackageNameProvider extends IApi {
    String getAppMarketPkgName();
}
