/*
 * Module API called when an uninstall is received, with the package name and the intent;
 * DefaultImpl binds it to UninstallReportRecorder.
 */
package com.huawei.appmarket.service.uninstallreport;

import com.huawei.appgallery.foundation.apikit.method.module.IApi;
import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;
import com.huawei.secure.android.common.intent.SafeIntent;

@DefaultImpl(UninstallReportRecorder.class)
public interface UninstallReportCallback extends IApi {

    void onUninstallReceived(String pkgName, SafeIntent intent);
}
