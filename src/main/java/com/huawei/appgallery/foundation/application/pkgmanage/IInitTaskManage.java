/*
 * Separate initialisation entry points, one per data set: installed, downloaded APKs, recommended
 * and other updates, ignore, stopped, game-reserved and update-times.
 */
package com.huawei.appgallery.foundation.application.pkgmanage;

import com.huawei.appgallery.foundation.apikit.method.module.IApi;

public interface IInitTaskManage extends IApi {
    void initDownloadedApkData();

    void initFirstTimeReceivedUpdateTimes();

    void initGameReservedData();

    void initIgnoreData();

    void initInstalledData();

    void initNotRecomUpdateData();

    void initRecomUpdateData();

    void initStopedData();
}
