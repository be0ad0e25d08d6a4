package com.tortetia.litegames;

import android.app.Application;

import com.huawei.appgallery.foundation.apikit.method.module.IApi;

/**
 * Start-up and refresh of the installed-package data. AppDataManager implements it and registers
 * itself under this interface at start-up.
 */
public interface AppDataService extends IApi {
    /**
     * Keeps the application and loads the installed-package cache in the background.
     */
    void init(Application application);

    void prepare();

    /**
     * Reloads the installed-package cache off the calling thread.
     */
    void refreshInstalledList();

    void reloadInstalledPackages();

    void refreshStoppedPackages();

    void initDownloadedApkData();

    void clearPackageTasks();

    void startUpdateJobs();

    void stopUpdateJobs();

    void cancelUpdateJobs();

    void resumeUpdateJobs();
}
