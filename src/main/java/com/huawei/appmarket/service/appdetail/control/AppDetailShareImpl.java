/*
 * Routes a detail-page navigation request by logging the package name and passing it to a new
 * AppShareHandler created for each call.
 */
package com.huawei.appmarket.service.appdetail.control;

import com.huawei.appgallery.detail.detailbase.api.dependent.DetailRouter;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.AppShareHandler;

public class AppDetailShareImpl implements DetailRouter {
    @Override
    public void navigate(String packageName) {
        AppLogger2.logVerbose("AppDetailShareImpl", "packageName: " + packageName);
        new AppShareHandler().handle(packageName);
    }
}
