package com.tortetia.litegames;

import android.content.pm.PackageInfo;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.apikit.method.module.IApi;

import java.util.List;

/**
 * Installed packages as a list, and whether upgrade info exists for a package. AppDataManager
 * implements it and registers itself under this interface at start-up.
 */
public interface AppUpgradeApi extends IApi {
    /**
     * A copy of the installed-package cache.
     */
    @NonNull
    List<PackageInfo> getInstalledInfos();

    boolean hasUpgradeInfo(@NonNull String packageName, boolean isGamePlugin, int code);

    boolean isUpgradable(@NonNull String packageName);
}
