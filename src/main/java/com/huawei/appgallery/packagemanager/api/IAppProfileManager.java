package com.huawei.appgallery.packagemanager.api;

import android.content.Context;

import com.huawei.appgallery.packagemanager.api.bean.ProfileTask;

/**
 * Keeps the app profiles (install-time optimisation files) that come with packages.
 */
public interface IAppProfileManager {
    /**
     * Records a profile to download for a package version; null where profiles are not supported.
     */
    ProfileTask createProfileTask(Context context, String packageName, int versionCode, String profileUrl,
            String sha256);

    /**
     * Drops the profile records and files of a package.
     */
    void deleteProfileTask(Context context, String packageName);

    /**
     * The downloaded profile of a package version, or null.
     */
    ProfileTask getProfilePath(Context context, String packageName, int versionCode);

    boolean supportAppProfile(Context context);
}
