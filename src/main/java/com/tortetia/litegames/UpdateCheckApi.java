package com.tortetia.litegames;

import android.app.Activity;

import com.huawei.appgallery.updatemanager.api.UpdateCheckCallback;

/**
 * The engine's update-check and agreement entry: update checks in their several forms, the
 * update dialog, data loading and preloading, and the agreement query.
 */
public interface UpdateCheckApi {
    boolean isAgreementSigned();

    void checkUpdate(Activity activity, UpdateCheckCallback callbacks);

    void checkUpdateManually(Activity activity, boolean needAlertNoUpdateInfo, UpdateCheckCallback callback);

    void checkUpdateWithAlert(Activity activity, boolean alertUpdateIfNone, UpdateCheckCallback callback);

    boolean canCheckUpdate();

    void showUpdateDialog(Activity activity);

    void cancelCheck();

    void loadData(Activity activity, LoadCallback callback, DataPreloadCallback dataPreloadCallback);

    void preload(LoadParam loadParam);

    void checkUpdateSilently(Activity activity, UpdateCheckCallback callback);

    void release();
}
