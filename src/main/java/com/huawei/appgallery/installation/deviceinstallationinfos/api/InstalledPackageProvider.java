package com.huawei.appgallery.installation.deviceinstallationinfos.api;

import android.content.pm.PackageInfo;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 提供已安装应用的packageInfo
 */
public interface InstalledPackageProvider {

    /**
     * 单线程的线程池
     */
    Executor executor = Executors.newFixedThreadPool(1);

    /**
     * 获取已安装应用信息
     *
     * @param flags 获取信息类型标志位
     * @return 对应的应用信息
     */
    List<PackageInfo> getInstalledPackages(int flags);

}
