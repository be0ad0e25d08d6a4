package com.huawei.appmarket.support.app;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

/**
 * This program is the store app: its own package is the store's.
 */
public class StorePackageNameProvider implements IPackageNameProvider {
    @Override
    public String getAppMarketPkgName() {
        return ApplicationWrapper.getInstance().getContext().getPackageName();
    }
}
