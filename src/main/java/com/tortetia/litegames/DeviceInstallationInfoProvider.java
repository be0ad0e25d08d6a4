/*
 * Supplies the installed-package list for the InstalledPackageProvider API, registered as a
 * singleton through ApiDefine. Each call passes the application context and the caller's flags to
 * PackageInfoUtils.
 */
package com.tortetia.litegames;

import android.content.pm.PackageInfo;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appgallery.installation.deviceinstallationinfos.api.InstalledPackageProvider;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;

import java.util.List;

@ApiDefine(uri = InstalledPackageProvider.class)
@Singleton
public class DeviceInstallationInfoProvider implements InstalledPackageProvider {
    @Override
    public List<PackageInfo> getInstalledPackages(int flags) {
        return PackageInfoUtils.getInstalledPackages(ApplicationWrapper.getInstance().getContext(), flags);
    }
}
