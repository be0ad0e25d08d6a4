/*
 * Service contract for app data: initialise with the Application, add or remove installed
 * packages, drop available APKs, record game reservations and start or stop monitoring. Package
 * names must be non-null, and addInstalled also has a Sync variant.
 */
package com.huawei.appgallery.foundation.application.pkgmanage;

import android.app.Application;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.apikit.method.module.IApi;
import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;

import java.util.Collection;

public interface IAppDataManage extends IApi {
    void addInstalled(@NonNull String packageName);

    void addInstalledSync(@NonNull String packageName);

    void clearAllAvailableApk();

    void init(Application application);

    void refreshInstallList();

    void removeAvailableApk(@NonNull String packageName);

    void removeInstalled(@NonNull String packageName);

    void setGameReserved(@NonNull Collection<ApkUpgradeInfo> collection);

    void startMonitor();

    void stopMonitor();
}
