/*
 * Declares the app metadata a host supplies, such as id, name, version, channel, client type,
 * language, source, SDK version and build number; several getters take the Application.
 */
package com.huawei.quickgame.api;

import android.app.Application;

import androidx.annotation.NonNull;

/**
 * get appInfomation
 */
public interface AppInfoProvider {
    String getAppId();

    String getAppName();

    int getVersionCode(@NonNull Application application);

    String getVersionName(@NonNull Application application);

    String getChannelId(@NonNull Application application);

    String getClientType();

    String getLanguage();

    String getSource();

    String getSdkVersion();

    String getBuildNumber(@NonNull Application application);
}
