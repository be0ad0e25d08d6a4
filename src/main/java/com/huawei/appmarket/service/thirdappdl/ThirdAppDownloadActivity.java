/*
 * Works as a redirect. onCreate reads the package name from the launch protocol, falling back to
 * the update package name, starts the app detail route for it and finishes at once. With no usable
 * name it only logs an error before finishing.
 */
package com.huawei.appmarket.service.thirdappdl;

import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.service.common.protocol.AppDetailActivityProtocol;
import com.huawei.appgallery.foundation.ui.framework.activity.BaseActivity;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.service.appdetail.control.PackageKeyUtils;

/**
 * 第三方应用下载页（third_app_download.activity）：打开请求中应用包（没有时取 updatePackageName）的详情页，
 * 在详情页下载或更新，然后关闭自己。
 */
public class ThirdAppDownloadActivity extends BaseActivity<ThirdAppDownloadActivityProtocol> {
    private static final String TAG = "ThirdAppDownloadActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThirdAppDownloadActivityProtocol protocol = getProtocol();
        String packageName = null;
        // A missing protocol or request leaves packageName null, which the check below treats the
        // same as an empty name.
        if (protocol != null && protocol.getRequest() != null) {
            packageName = protocol.getRequest().getPackageName();
            // The fallback applies only when packageName is null or empty; a non-empty packageName
            // always wins over updatePackageName.
            if (TextUtils.isEmpty(packageName)) {
                packageName = protocol.getRequest().getUpdatePackageName();
            }
        }
        if (TextUtils.isEmpty(packageName)) {
            HiAppLog.e(TAG, "no package in the request");
        } else {
            // The detail request is keyed by PackageKeyUtils.packageKey of the name, and the raw
            // name is set on it as well.
            AppDetailActivityProtocol.Request request =
                new AppDetailActivityProtocol.Request(PackageKeyUtils.packageKey(packageName));
            request.setPkgName(packageName);
            // The route string must match the app detail activity's route; the new page is started
            // before this one finishes.
            Launcher2.getInstance().start(this,
                new LaunchRequest("appdetail.activity", new AppDetailActivityProtocol(request)));
        }
        // Runs on both branches, so this activity closes after onCreate whether or not a detail
        // page was started.
        finish();
    }
}
